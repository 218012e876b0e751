/*
 * Decodes a code from a still picture with ZXing and hands the text back to the caller. initData
 * either decodes the intent's picture at once or starts the gallery picker, whose answer returns
 * through onActivityResult. Both paths end in answer, which sets the result and finishes.
 */
package com.zennoria.yzjapplication.zxing_sm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zennoria.yzjapplication.base.PlainActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The order scanner. A camera scan needs a device, so it reads the code from a picture: the one
 * given as the intent's data, or else one picked from the gallery. It answers 161 with the text as
 * "qr_scan_result" (empty when the picture holds no code).
 */
public class CaptureActivity extends PlainActivity {
    public static final int RESULT_SCAN = 161;
    private static final int PICK_PICTURE = 2;
    private static final int MAX_SIDE = 1600;

    @Override
    protected void initData() {
        Uri picture = getIntent().getData();
        if (picture != null) {
            answer(decode(picture));
        } else {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE) {
            // Cancelling the picker, or a pick with no URI, finishes without setting a result, so
            // the caller sees RESULT_CANCELED rather than 161.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                answer(decode(data.getData()));
            } else {
                finish();
            }
        }
    }

    private String decode(Uri picture) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the picture's size. It consumes the stream, so the real
            // decode below opens a new one.
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // inSampleSize doubles until the longer side divided by it is at most MAX_SIDE. A
            // 4000x3000 picture tries 1 (4000) and 2 (2000), then stops at 4 (1000).
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return "";
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // RGBLuminanceSource takes packed ARGB ints, one per pixel and row by row, which
            // getPixels fills here with a stride of width.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (Exception e) {
            return "";
        }
    }

    private void answer(String text) {
        setResult(RESULT_SCAN, new Intent().putExtra("qr_scan_result", text));
        finish();
    }
}
