/*
 * A second save under the same name overwrites the earlier file; quality 100 keeps the most detail
 * JPEG allows, at the largest file size.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as <name>.jpg in the app's files folder and returns its path ("" on failure).
 */
public class ImageSaver {

    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Only an IOException is turned into the empty path.
            return "";
        }
    }
}
