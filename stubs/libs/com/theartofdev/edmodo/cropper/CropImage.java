// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper): not served. CropImageActivity
// lets the user pick an image and hands it back uncropped, as a file in the cache like the real cropper's output.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    private CropImage() {}

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result of CropImageActivity (null without data). */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private ActivityBuilder() {}

        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
