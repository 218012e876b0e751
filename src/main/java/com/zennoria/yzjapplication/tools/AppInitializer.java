/*
 * Matches the lower-cased maker name by substring: either of the first two strings gives the first
 * brand value, the third gives the second; any other maker leaves MyApp.pushBrand as it was, and a
 * null name counts as empty.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.os.Build;

import com.zennoria.yzjapplication.MyApp;

/**
 * Sets the app up at start: picks the push service of the device's maker (Huawei or Xiaomi; none
 * on other makers).
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            MyApp.pushBrand = "huawei";
        } else if (maker.contains("xiaomi")) {
            MyApp.pushBrand = "xiaomi";
        }
    }
}
