/*
 * Singleton over Firebase Analytics that logs SELECT_CONTENT events, putting the given action
 * under the select_content key.
 */
package com.draronor.digitalphotoframes.vq2.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private static FirebaseAnalytics analytics;
    /**
     * One Bundle is reused for every event; each call overwrites the same key before logging.
     */
    private static Bundle params;

    private AnalyticsHelper(Context context){
        analytics = FirebaseAnalytics.getInstance(context);
        params = new Bundle();
    }

    public static AnalyticsHelper getInstance(Context context){
        if(instance != null){
            return instance;
        }else{
            instance = new AnalyticsHelper(context);
            return instance;
        }
    }

    public void logSelectContent(String action){
        params.putString("select_content", action);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
