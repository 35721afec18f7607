/*
 * Process-wide singleton that throttles ads and starts the StartApp SDK. The constructor reads the
 * threshold once from shared preferences under ad_count, defaulting to 3, and overwrites the
 * static field. shouldShowAd keeps its count in static state, so it uses the default until
 * getInstance has run.
 */
package com.draronor.digitalphotoframes.vq2.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.draronor.digitalphotoframes.vq2.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AdManager {

    private SharedPreferences prefs;

    private static AdManager instance;
    /**
     * Static, so the count carries over across instances and callers for the life of the process.
     */
    private static int impressionCount; // how many times the ad check has been skipped
    private static int adThreshold = 3; // how often ad should shown

    private AdManager(Context context){
        prefs = context.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
        adThreshold = prefs.getInt("ad_count", 3);
    }

    public static AdManager getInstance(Context context){
        // The first context passed builds the instance; later contexts are ignored.
        if(instance != null){
            return instance;
        }else{
            instance = new AdManager(context);
            return instance;
        }
    }

    public static boolean shouldShowAd(){
        // With threshold 3, calls one to three return false and raise the count to 3, and the
        // fourth returns true and resets it, so one call in every four returns true.
        if(impressionCount >= adThreshold){
            // reset impression count
            impressionCount = 0;
            return true;
        }
        else{
            impressionCount++;
            return false;
        }
    }

    public void showAd(Activity activity){

        // Account and app ids come from preferences, falling back to string resources.
        StartAppSDK.init(activity,
                prefs.getString("startapp_account_id", activity.getString(R.string.startapp_account_id)),
                prefs.getString("startapp_app_id", activity.getString(R.string.startapp_application_id)), false);
        new StartAppAd(activity);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        instance.finalize();
    }
}
