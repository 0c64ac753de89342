// Stand-in for the image cropper library's crop screen (not served by the registries here): it
// lets the user pick an image when no source is given, crops the largest centred rectangle of the
// options' ratio when the ratio is fixed, writes it to the app's cache and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        if (source == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } else {
            crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        Intent result = new Intent();
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new FileNotFoundException("Not an image: " + source);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // With fixAspectRatio off, the whole image comes back uncropped, whereas the library
            // shows a crop window the user can adjust. cropShape, guidelines and the border
            // options are never used here.
            if (options.fixAspectRatio) {
                width = Math.min(width, height * options.aspectRatioX / options.aspectRatioY);
                height = width * options.aspectRatioY / options.aspectRatioX;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // Output is always PNG at quality 100, while the library defaults to JPEG at
                // quality 90, set by options that do not exist here.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
