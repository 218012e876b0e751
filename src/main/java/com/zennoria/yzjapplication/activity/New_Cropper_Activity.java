/*
 * Decodes the image at the intent path once into picture and inflates the crop layout into the
 * base container. On OK it takes the centred largest square, writes it as a JPEG into the app
 * cache and returns that path. On any failure nothing is returned and the screen stays open with a
 * toast.
 */
package com.zennoria.yzjapplication.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.PlainActivity;
import com.zennoria.yzjapplication.tools.ImageFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at "img_url" to its middle square; OK answers RESULT_OK with the cropped
 * file's path as "logo_url".
 */
public class New_Cropper_Activity extends PlainActivity {
    private Bitmap picture;

    @Override
    protected void initViews() {
        super.initViews();
        // With attachToRoot true the layout is added to lin_content, and the returned view is that
        // container, which the lookups below search.
        View content = LayoutInflater.from(this).inflate(R.layout.cropper_content, (LinearLayout) findView(R.id.lin_content), true);
        // Default options decode at full size. If this yields null, the image stays empty and crop
        // returns null.
        picture = ImageFileUtils.decode(getIntent().getStringExtra("img_url"), new BitmapFactory.Options());
        if (picture != null) {
            ((ImageView) content.findViewById(R.id.img_crop)).setImageBitmap(picture);
        }
        content.findViewById(R.id.tx_crop_ok).setOnClickListener(this);
    }

    @Override
    public void viewClick(View v) {
        super.viewClick(v);
        if (v.getId() == R.id.tx_crop_ok) {
            String cropped = crop();
            if (cropped == null) {
                showToast(getString(R.string.crop_fail));
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("logo_url", cropped));
            finish();
        }
    }

    private String crop() {
        if (picture == null) {
            return null;
        }
        // Example: 400x300 gives side 300 and offsets (50, 0), so the middle 300x300 is kept.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // The timestamp gives each crop its own file in the cache directory.
        File out = new File(getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 90; try-with-resources closes the stream on both paths.
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            // A write error is reported like a missing picture, through the crop_fail toast.
            return null;
        }
        return out.getAbsolutePath();
    }
}
