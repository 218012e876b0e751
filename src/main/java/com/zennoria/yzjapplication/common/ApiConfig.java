/*
 * Process-wide settings kept in plain static fields: start-up code fills in the server's switches,
 * and screens read and write them directly. Nothing here locks or persists them.
 */
package com.zennoria.yzjapplication.common;

/**
 * App-wide settings and the switches the server hands out at start-up.
 * baseUrl is a setting: the system property "api.baseUrl" points it elsewhere.
 */
public class ApiConfig {
    /**
     * Read once when the class loads, so setting the property later has no effect. The value must
     * end with a slash, because ApiClient appends module/action directly.
     */
    public static String baseUrl = System.getProperty("api.baseUrl", "http://127.0.0.1:8090/");

    /** Tab 2 of the main page: 1 = dialer, 2 = exchange, other = video. */
    public static int tabMode = 0;
    /** "1" turns on the phone and call features. */
    public static String appType = "";
    /** Empty when the user is no merchant. */
    public static String merchantId = "";
    public static boolean isSjLogin = false;
    /** Set by extra/agentcheck. */
    public static boolean agentApplied = false;
    public static boolean withdrawRestricted = false;
    public static String commissionUnit = "";

    /**
     * The booleans start false and the strings empty, so every feature reads as off until the
     * server's values are stored.
     */
    public static String selfTypeName = "";
    public static int selfType = 0;
    public static String oilPay = "";
    public static String equity = "";
    public static String useGasLimit = "";
    public static String kfPhone = "";
    public static String sysAgreement = "";
    public static boolean isCallOpen = false;
    public static boolean isFriendOpen = false;

    /**
     * Push tokens live in memory only and are empty again after a process restart until set anew.
     */
    public static String hmsAppId = "";
    public static String hmsToken = "";
    public static String miPushToken = "";
}
