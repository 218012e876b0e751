/*
 * All four runtime permissions must be granted for true; the loop returns false at the first
 * missing one, so the result does not tell which is missing.
 */
package com.zennoria.yzjapplication.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds the runtime permissions it asks for in its manifest.
 */
public class PermissionUtils {
    /**
     * Camera, phone calling and both storage permissions; adding one here makes the check require
     * it as well.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
