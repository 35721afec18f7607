/*
 * Pairs a picture, a label and an optional library Filter for one effect; only the picture can
 * change after construction.
 */
package com.draronor.digitalphotoframes.vq2.effects;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the effects panel. The filter is null for the app's own numbered effects.
 */
public class EffectItem {

    private Bitmap bitmap;
    private final String name;
    private final Filter filter;

    /**
     * filter may be null; EffectAdapter then reports the item's position instead of a filter.
     */
    public EffectItem(Bitmap bitmap, String name, Filter filter) {
        this.bitmap = bitmap;
        this.name = name;
        this.filter = filter;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the picture with the preview shown in the panel.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public Filter getFilter() {
        return filter;
    }
}
