package com.brireno.quizup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.brireno.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture given as the intent data to the requested ratio ("wratio":"hratio", taken
 * from the centre), scales it down to fit "maxwidth" x "maxheight", writes it as JPEG to the
 * "out" uri and finishes with RESULT_OK; RESULT_CANCELED if the picture cannot be read or written.
 */
public class CropPhotoActivity extends Activity {

    private static final Logger LOG = Logger.getLogger(CropPhotoActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        Uri out = getIntent().getParcelableExtra("out");
        float wratio = getIntent().getFloatExtra("wratio", 1f);
        float hratio = getIntent().getFloatExtra("hratio", 1f);
        int maxWidth = getIntent().getIntExtra("maxwidth", 640);
        int maxHeight = getIntent().getIntExtra("maxheight", 640);
        boolean saved = false;
        try {
            Bitmap bitmap = decode(source, maxWidth, maxHeight);
            if (bitmap != null && out != null) {
                Bitmap cropped = crop(bitmap, wratio, hratio, maxWidth, maxHeight);
                OutputStream os = getContentResolver().openOutputStream(out);
                try {
                    saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } finally {
                    os.close();
                }
            }
        } catch (IOException e) {
            LOG.e("crop failed", e);
        }
        setResult(saved ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /** Decodes at the largest power-of-two reduction that still covers maxWidth x maxHeight. */
    private Bitmap decode(Uri source, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static Bitmap crop(Bitmap bitmap, float wratio, float hratio, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = Math.round(w * hratio / wratio);
        if (cropH > h) {
            cropH = h;
            cropW = Math.round(h * wratio / hratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        float scale = Math.min(1f, Math.min((float) maxWidth / cropW, (float) maxHeight / cropH));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropW * scale), Math.round(cropH * scale), true);
        }
        return cropped;
    }
}
