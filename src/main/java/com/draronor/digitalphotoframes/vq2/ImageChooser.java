/*
 * Shows a two-item list dialog over the held activity and starts the chosen request through the
 * inherited ImagePicker methods, so results arrive in that activity's onActivityResult.
 */
package com.draronor.digitalphotoframes.vq2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * ImagePicker with a dialog that lets the user choose between the camera and the gallery.
 */
public class ImageChooser extends ImagePicker {

    public ImageChooser(Activity activity) {
        super(activity);
    }

    public void showChooserDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in the array above, so 0 is Camera and
                        // any other value is Gallery.
                        if (which == 0) openCamera();
                        else openGallery();
                    }
                })
                .show();
    }
}
