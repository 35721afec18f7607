// Stand-in for the StartApp ads SDK's native ads: every load fails and no ad is held.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd {

    /** Activities create this in a field initializer, so the context is not touched. */
    public StartAppNativeAd(Context context) {
    }

    /** Tells the listener right away that no ad was received. */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        listener.onFailedToReceiveAd(null);
    }

    /**
     * Always empty here; StartApp's SDK returns the ads that a load received.
     */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
