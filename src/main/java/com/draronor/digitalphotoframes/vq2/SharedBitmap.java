/*
 * Static slot shared by all screens in the process; it is null until some code assigns it.
 */
package com.draronor.digitalphotoframes.vq2;

import android.graphics.Bitmap;

/**
 * Holds the cropped picture handed from the home screen to the edit screen.
 */
public class SharedBitmap {

    public static Bitmap sourceBitmap;
}
