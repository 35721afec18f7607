// Stand-in for the sticker view library's StickerView: a FrameLayout that draws its stickers over
// its children and saves the composed view to a file. Stickers stay where they are placed (no
// touch gestures) and no icons are drawn, so the locked, constrained and icon settings change nothing.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
    }

    public void setConstrained(boolean constrained) {
    }

    /** Sets the default icons; the stand-in draws no icons. */
    public void configDefaultIcons() {
    }

    /** Adds the sticker centred, a quarter of the view's width wide, on top of the others. */
    public void addSticker(Sticker sticker) {
        Drawable drawable = sticker.getDrawable();
        // Before layout the width is 0 and the bounds stay empty; the library waits for layout
        // before placing a sticker.
        int w = getWidth() / 4;
        // The height keeps the drawable's aspect: a 1000 px wide view and a 200 by 100 drawable
        // give 250 by 125.
        int h = drawable.getIntrinsicWidth() > 0 ? w * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : w;
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        sticker.bounds.set(left, top, left + w, top + h);
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
    }

    /** Writes the view with its stickers to the file: JPEG for .jpg/.jpeg names, else PNG. */
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e("StickerView", "could not save " + file, e);
        }
    }
}
