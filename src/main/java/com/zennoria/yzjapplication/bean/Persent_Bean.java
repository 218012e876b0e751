/*
 * Holds one saved account's five values, all set once in the constructor and never changed
 * afterward; phone is the one value with a getter.
 */
package com.zennoria.yzjapplication.bean;

/**
 * One saved account of the "Persent" list in PrefsStore.
 */
public class Persent_Bean {
    private String phone;
    private String password;
    private String token;
    private String icon;
    private String uid;

    public Persent_Bean(String phone, String password, String token, String icon, String uid) {
        this.phone = phone;
        this.password = password;
        this.token = token;
        this.icon = icon;
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }
}
