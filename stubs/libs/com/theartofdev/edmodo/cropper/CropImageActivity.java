// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper): not served. CropImageActivity
// lets the user pick an image and hands it back uncropped, as a file in the cache like the real cropper's output.
// Must be declared in the manifest, as the real library's README says.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri picked = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            File out = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(picked); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
            } catch (IOException | NullPointerException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
