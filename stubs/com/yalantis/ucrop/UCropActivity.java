/*
 * Stand-in for uCrop's crop screen (see UCrop.java): cuts the largest centred part of the picture
 * with the asked aspect ratio, writes it as JPEG to the output uri and returns it (RESULT_OK);
 * a picture it cannot read ends the screen with RESULT_CANCELED.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratio = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f) / Math.max(in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f), 1e-6f);
        try (InputStream is = getContentResolver().openInputStream(input)) {
            Bitmap source = BitmapFactory.decodeStream(is);
            if (source == null) throw new IllegalStateException("not a picture: " + input);
            int w = source.getWidth(), h = source.getHeight();
            if (ratio > 0) {
                if (w > h * ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            try (OutputStream os = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
