// Stand-in for the StartApp ads SDK's interstitial and splash ads: no ad is ever shown.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {

    /** Activities create this in a field initializer, so the context is not touched. */
    public StartAppAd(Context context) {
    }

    /**
     * Shows nothing; StartApp's SDK shows a splash ad here.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    /** Logs the request and tells the listener right away that no ad was displayed. */
    public void showAd(AdDisplayListener listener) {
        Log.i("StartAppAd", "showAd: no ad to show");
        listener.adNotDisplayed(null);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
