// Stand-in for the photo filter library's Filter: a mix of brightness, contrast, saturation and
// colour tint, applied by native code (NativeImageProcessor).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    private final int brightness;
    private final float contrast, saturation;
    private final int tintR, tintG, tintB;
    private final float tintAmount;

    /** A filter that changes nothing. */
    public Filter() {
        this(0, 1f, 1f, 0, 0, 0, 0f);
    }

    public Filter(int brightness, float contrast, float saturation, int tintR, int tintG, int tintB, float tintAmount) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.tintR = tintR;
        this.tintG = tintG;
        this.tintB = tintB;
        this.tintAmount = tintAmount;
    }

    /** Returns the filtered picture as a new mutable bitmap; the input is left unchanged. */
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        NativeImageProcessor.applyFilter(pixels, brightness, contrast, saturation, tintR, tintG, tintB, tintAmount);
        // The library writes into the given bitmap, which must be mutable, and returns it; this
        // stub returns a separate copy.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
