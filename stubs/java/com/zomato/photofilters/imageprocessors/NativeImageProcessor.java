// Stand-in for the photo filter library's native pixel loops; the C side is
// stubs/jni/NativeImageProcessor.c, loaded by the app as the library "NativeImageProcessor".
package com.zomato.photofilters.imageprocessors;

public class NativeImageProcessor {

    /**
     * Filters the ARGB pixels in place: saturation, then contrast around mid-grey plus
     * brightness, then a blend of tintAmount (0 to 1) towards the tint colour. Alpha is kept.
     */
    static native void applyFilter(int[] argb, int brightness, float contrast, float saturation,
            int tintR, int tintG, int tintB, float tintAmount);
}
