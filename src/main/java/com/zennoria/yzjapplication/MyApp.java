/*
 * Application subclass whose onCreate calls UserConfig.getUserConfig once per process start,
 * before any activity is created; it also holds two static strings shared across the process.
 */
package com.zennoria.yzjapplication;

import android.app.Application;

import com.zennoria.yzjapplication.bean.UserConfig;

public class MyApp extends Application {
    /** The push service of this device ("huawei", "xiaomi" or empty). */
    public static String pushBrand = "";
    public static String logoPath = "";

    @Override
    public void onCreate() {
        super.onCreate();
        UserConfig.instance().getUserConfig(this);
    }
}
