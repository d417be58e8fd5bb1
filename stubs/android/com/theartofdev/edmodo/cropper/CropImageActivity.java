package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageActivity: returns the picked image as it is,
 * copied to the output Uri when one was set, or the error result code when the copy fails.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT);
        try {
            if (output != null && !output.equals(source)) {
                copy(source, output);
            }
            // With no output Uri the picked image's own Uri comes back, where the library saves
            // the crop to a new file in the app's cache.
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, output != null ? output : source));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }

    private void copy(Uri from, Uri to) throws IOException {
        // file: Uris (what the callers pass) are written directly, other Uris through the resolver.
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream out = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath())
                     : getContentResolver().openOutputStream(to)) {
            if (in == null || out == null) {
                throw new IOException("Cannot copy " + from + " to " + to);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
