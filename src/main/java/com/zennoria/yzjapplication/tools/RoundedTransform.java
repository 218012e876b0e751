/*
 * A Picasso transformation that paints the source through a bitmap shader into a new ARGB bitmap
 * of the same size, drawing only a rounded rectangle so the corners stay transparent.
 */
package com.zennoria.yzjapplication.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts a bitmap to round corners of the given radius, or to a circle when the radius is -1.
 */
public class RoundedTransform implements Transformation {
    private final int radius;

    public RoundedTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Any negative radius, not only -1, takes half the shorter side: 200x100 gives 50, which
        // rounds both short ends fully.
        float r = radius < 0 ? Math.min(source.getWidth(), source.getHeight()) / 2f : radius;
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
        // Once a new bitmap is returned, Picasso expects the source to be recycled, so it must not
        // be used after this.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The radius is in the key so Picasso caches each radius's result apart.
        return "rounded" + radius;
    }
}
