// Stand-in for the StartApp ads SDK's NativeAdPreferences: no ad is requested, so the options
// are accepted and ignored.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    /**
     * StartApp's SDK applies these options to its ad requests.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
