// Stand-in for the sticker view library's Sticker: a drawable drawn into the bounds that the
// StickerView gives it.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

    /** Where the sticker sits in its view. */
    final Rect bounds = new Rect();

    public abstract Drawable getDrawable();

    void draw(Canvas canvas) {
        Drawable drawable = getDrawable();
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
