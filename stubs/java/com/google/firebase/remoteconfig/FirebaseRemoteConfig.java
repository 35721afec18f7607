// Stand-in for Firebase Remote Config: fetches the values as one JSON object over HTTP from the
// URL in the system property remoteconfig.url (default http://127.0.0.1:8321/config, where the
// backend stand-in serves them).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile JSONObject fetched;
    private JSONObject active = new JSONObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * Fetches on a background thread; no cache is kept, so every call fetches. The task fails
     * when the server can't be reached, answers other than 200 or sends no JSON object.
     */
    public Task<Void> fetch(long cacheSeconds) {
        final Task<Void> task = new Task<>();
        new Thread(() -> {
            boolean ok = false;
            try {
                URL url = new URL(System.getProperty("remoteconfig.url", "http://127.0.0.1:8321/config"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        fetched = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                    ok = true;
                }
                connection.disconnect();
            } catch (Exception e) {
                // the task completes unsuccessfully
            }
            task.complete(ok);
        }).start();
        return task;
    }

    /** Activates the last fetched values; false when nothing new was fetched. */
    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    /** The activated value, or "" for a key it lacks. */
    public String getString(String key) {
        return active.optString(key);
    }
}
