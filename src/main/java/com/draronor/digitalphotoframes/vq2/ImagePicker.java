/*
 * Launches the system picker or camera from the held activity. The activity's onActivityResult
 * receives the outcome and, for a capture, reads the target uri back through getCameraImageUri(),
 * so that call only makes sense after openCamera() on the same instance.
 */
package com.draronor.digitalphotoframes.vq2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts a gallery pick (request code 1) or a camera capture (request code 2) from the activity.
 * The capture is written to a new media store row, kept for getCameraImageUri().
 */
public class ImagePicker {

    protected final Activity activity;
    /**
     * Null until openCamera() runs; each call replaces it with the newly inserted row.
     */
    private Uri cameraImageUri;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }

    public void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row is created before the camera starts so the camera app has a content uri to write
        // the full-size JPEG to through EXTRA_OUTPUT.
        cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(intent, 2);
    }

    public Uri getCameraImageUri() {
        return cameraImageUri;
    }
}
