// Stands in for the image cropper's CropImageActivity, without a UI: crops the source to the aspect
// ratio (centred) when fixed, scales it within the maximum size, writes a JPEG to the cache and
// returns RESULT_OK with the result, or 204 with the error when the source cannot be read.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the cropper's activity, this one shows no screen and never waits for the user: it crops
 * at once in onCreate and finishes, so it never returns a cancelled result.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        bundle.setClassLoader(CropImageOptions.class.getClassLoader());
        Intent data = new Intent();
        try {
            Uri uri = crop(bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE),
                    bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS));
            setResult(RESULT_OK, data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(uri, null)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e)));
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Failed to load image: " + source);
        }
        int w = image.getWidth();
        int h = image.getHeight();
        if (options.fixAspectRatio) {
            if ((long) w * options.aspectRatioY > (long) h * options.aspectRatioX) {
                w = Math.max(1, h * options.aspectRatioX / options.aspectRatioY);
            } else {
                h = Math.max(1, w * options.aspectRatioY / options.aspectRatioX);
            }
        }
        Bitmap out = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        float scale = Math.min((float) options.maxCropResultWidth / w, (float) options.maxCropResultHeight / h);
        if (scale < 1f) {
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return Uri.fromFile(file);
    }
}
