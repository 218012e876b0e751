/*
 * Both outputs are named by the current millisecond in getCacheDir and are not removed here.
 * compressImage reads the picture's size first, picks a power-of-two sample step, decodes at that
 * step and writes a JPEG at quality 80; decode is the reader both passes share.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files for uploads, in the app's cache folder: a new empty file for the camera, and a
 * smaller JPEG copy of a picture.
 */
public class ImageFileUtils {
    private static final int MAX_SIDE = 1280;

    /** Creates an empty picture file for the camera to write into and returns its path. */
    public static String createImageFile(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // A file already present under the name, as from two calls in the same millisecond, is
        // reused rather than treated as an error.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file.getAbsolutePath();
    }

    /** A JPEG copy of the picture at most 1280 pixels a side; the original path when it can't be read. */
    public static String compressImage(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight without building a bitmap.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // Doubles the step until the longer side fits; e.g. 4000 x 3000 goes 4000, 2000, then 1000
        // at step 4, so the result is 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "CMP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            // A failed write also returns the original path, and the file already opened stays in
            // the cache.
            return path;
        }
        return out.getAbsolutePath();
    }

    /** The picture at path, or null when it can't be read. */
    public static Bitmap decode(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
