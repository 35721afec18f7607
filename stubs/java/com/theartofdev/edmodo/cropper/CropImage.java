// Stand-in for the image cropper library's CropImage: starts the stand-in crop screen
// (CropImageActivity) and reads its result. The picture's Uri travels as the intent data, both ways.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of the crop screen; the Uri is null when there is no result intent. */
    public static ActivityResult getActivityResult(Intent data) {
        // Never null here, unlike the library, which returns null for a null intent; the Uri is
        // null instead.
        return new ActivityResult(data == null ? null : data.getData());
    }

    public static class ActivityBuilder {

        private final Uri uri;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /** Starts the crop screen for CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped picture's Uri. */
        public Uri getUri() {
            return uri;
        }
    }
}
