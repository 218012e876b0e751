/*
 * Wraps Picasso so every picture load shares one loading image as both placeholder and error
 * image. A RoundedTransform is applied when one is passed, and the three public methods differ
 * only in the transformation they hand to load.
 */
package com.zennoria.yzjapplication.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.tools.RoundedTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Loads pictures into views with Picasso: as they are, round, or with round corners.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view, null);
    }

    public static void loadCircleImage(Context context, String url, ImageView view) {
        // The circular variant passes -1 to RoundedTransform instead of a corner radius.
        load(context, url, view, new RoundedTransform(-1));
    }

    public static void loadRoundImage(Context context, String url, ImageView view, int radius) {
        load(context, url, view, new RoundedTransform(radius));
    }

    private static void load(Context context, String url, ImageView view, Transformation transformation) {
        // A null view is ignored, so callers can pass an optional view without checking it first.
        if (view == null) {
            return;
        }
        // An empty or null url shows the loading image at once; Picasso would reject an empty
        // path.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.img_loading);
            return;
        }
        // The same picture is used as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        com.squareup.picasso.RequestCreator request = Picasso.with(context).load(url)
                .placeholder(R.mipmap.img_loading).error(R.mipmap.img_loading);
        if (transformation != null) {
            request.transform(transformation);
        }
        // into() starts the asynchronous load and binds it to the view, replacing any earlier
        // pending request on that view.
        request.into(view);
    }
}
