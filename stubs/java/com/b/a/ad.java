// Stand-in for the obfuscated Picasso Target: receives a loaded bitmap.
package com.b.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ad {

    /** The bitmap was loaded. */
    void a(Bitmap bitmap, u.d from);

    /** The load failed. */
    void a(Drawable errorDrawable);

    /** The load is about to start. */
    void b(Drawable placeHolderDrawable);
}
