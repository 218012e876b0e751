/*
 * Holds the key requests are signed with, read once at class load.
 */
package com.zennoria.yzjapplication.bean;

/**
 * Keys the app signs its requests with. The system property "api.signKey" sets the key.
 */
public class Configure {
    public static String sign_key = System.getProperty("api.signKey", "");
}
