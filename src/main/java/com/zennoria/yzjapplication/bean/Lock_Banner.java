/*
 * Element type of AdBean.DataBean's mallshop list; its three strings are read-only here and null
 * when the answer leaves them out.
 */
package com.zennoria.yzjapplication.bean;

/**
 * One banner: its picture, the link it opens and its text.
 */
public class Lock_Banner {
    private String pic1;
    private String pic1_url;
    private String txt1;

    public String getPic1() {
        return pic1;
    }

    public String getPic1_url() {
        return pic1_url;
    }

    public String getTxt1() {
        return txt1;
    }
}
