// Stand-in for the StartApp ads SDK's NativeAdDetails, one received native ad. The stand-in
// receives none.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    void sendImpression(Context context);

    void sendClick(Context context);

    Bitmap getImageBitmap();
}
