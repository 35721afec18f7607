// Stand-in for the StartApp ads SDK's entry point: the stand-in serves no ads, so there is
// nothing to set up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
