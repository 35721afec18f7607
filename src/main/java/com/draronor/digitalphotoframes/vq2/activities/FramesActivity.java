/*
 * Lets the user pick a frame that is not yet stored locally and returns it to the calling
 * activity. At creation it fetches JSON from the api_url preference plus the package name through
 * FrameListLoader. It keeps only frames whose id DatabaseHelper reports as 0, storing them in
 * three parallel lists of ids, frame URLs and thumbnail URLs. If any frames remain they fill the
 * grid; otherwise, or when parsing fails, a horizontal list of related apps is shown. onItemClick
 * serves both adapters, and a native ad is loaded alongside for freeAppImage.
 */
package com.draronor.digitalphotoframes.vq2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.adapter.AlbumAdapter;
import com.draronor.digitalphotoframes.vq2.adapter.FrameAdapter;
import com.draronor.digitalphotoframes.vq2.data.DatabaseHelper;
import com.draronor.digitalphotoframes.vq2.data.FrameListLoader;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.draronor.digitalphotoframes.vq2.tracking.AdManager;
import com.draronor.digitalphotoframes.vq2.tracking.AnalyticsHelper;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramesActivity extends AppCompatActivity implements OnItemClickListener {

    /**
     * Set only when at least one frame that is not stored yet was received.
     */
    private FrameAdapter gridAdapter;
    /**
     * Local record of picked frames: it is queried to filter the download and written when a frame
     * is chosen.
     */
    private DatabaseHelper frameStore;
    private SharedPreferences preferences;

    /**
     * These three lists are parallel, so index i in each describes the same frame and all three
     * must be appended together.
     */
    private ArrayList<Integer> frameIds;
    private ArrayList<String> frameUrls;
    private ArrayList<String> thumbUrls;

    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private NativeAdDetails nativeAdDetails = null;
    private ImageView freeAppImage = null;

    private GridView gridView;

    /**
     * Set only in showMoreApps.
     */
    private AlbumAdapter moreAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdManager.getInstance(this).showAd(this);
        setContentView(R.layout.activity_frames);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        freeAppImage = findViewById(R.id.imgFreeApp);

        // Requests one native ad with its bitmap auto-downloaded; adListener handles the result.
        nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), adListener);
        preferences = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);


        frameStore = new DatabaseHelper(this);

        frameIds = new ArrayList<>();
        frameUrls = new ArrayList<>();
        thumbUrls = new ArrayList<>();

        findViewById(R.id.moreAppText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(preferences.getString("app_more_url", ""));
            }
        });
        gridView = findViewById(R.id.gridview);
        // The spinner stays visible until onResult hides it after either the success path or the
        // error path.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The request URL is the api_url preference with the package name appended, for example
        // "X/" and "p.q" give "X/p.q".
        loadFrames(this, preferences.getString("api_url", "") + getPackageName());
        AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Frames Activity onCreate");
    }

    // A null view means a frame was picked; otherwise a related app was tapped.
    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            // Recording the frame before returning means a later load filters it out.
            frameStore.insertFrame(frameIds.get(position), frameUrls.get(position), thumbUrls.get(position));
            Intent intent = new Intent();
            intent.putExtra("thumb", thumbUrls.get(position));
            intent.putExtra("frame", frameUrls.get(position));
            // The caller receives the thumbnail and frame URLs as the "thumb" and "frame" extras
            // with RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        } else
            openUrl(moreAppsAdapter.getAlbums().get(position).getUrl());
    }

    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void loadFrames(final Context context, String url) {
        FrameListLoader frameloader = new FrameListLoader(new FrameListLoader.Callback() {
            @Override
            public void onResult(String result) {
                try {
                    // The "data" value is read as text and parsed again into an object that holds
                    // a "url" object of base URLs and a "Frames" array.
                    JSONObject obj = new JSONObject(result);

                    String data = obj.getString("data");

                    // Base URLs are joined to file names by concatenation: base "F/" with
                    // frame_name "a.png" gives "F/a.png".
                    String frameUrl = new JSONObject(data).getJSONObject("url").getString("frames");
                    String thumbUrl = new JSONObject(data).getJSONObject("url").getString("frame_thumb");

                    JSONArray framesJSONArray = new JSONObject(data).getJSONArray("Frames");

                    for (int i = 0; i < framesJSONArray.length(); i++) {

                        JSONObject jsonobject = framesJSONArray.getJSONObject(i);

                        // Only offer frames that are not stored locally yet
                        if (frameStore.getFrameId(jsonobject.getInt("id")) == 0) {
                            frameIds.add(jsonobject.getInt("id"));
                            frameUrls.add(frameUrl + jsonobject.getString("frame_name"));
                            thumbUrls.add(thumbUrl + jsonobject.getString("frame_thumb"));
                        }

                    }

                    if (frameUrls.size() > 0) {
                        findViewById(R.id.moreLayout).setVisibility(View.GONE);
                        // The adapter receives the same URL lists, so the positions it reports
                        // back index frameIds, frameUrls and thumbUrls consistently.
                        gridAdapter = new FrameAdapter(context, frameUrls, thumbUrls);
                        gridAdapter.setListener(FramesActivity.this);
                        gridView.setAdapter(gridAdapter);
                    } else {
                        showMoreApps();
                    }

                } catch (JSONException e) {
                    // On a malformed or failed response the grid gets no adapter and related apps
                    // are shown instead. Entries appended before the failure stay in the lists.
                    e.printStackTrace();
                    showMoreApps();
                }
                // Runs after both the success path and the error path, so the spinner is always
                // hidden once a result arrives.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
        // Starts the request; the callback above handles the response text.
        frameloader.execute(url);
    }

    private void showMoreApps() {
        findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
        RecyclerView moreAppsRecycler = findViewById(R.id.recycler_view);
        // Uses MainActivity.relatedApps directly in its stored order.
        moreAppsAdapter = new AlbumAdapter(this, MainActivity.relatedApps);
        moreAppsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        moreAppsRecycler.setAdapter(moreAppsAdapter);
        // Registers this activity, so taps land in the non-null branch of onItemClick.
        moreAppsAdapter.setListener(FramesActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces the reported orientation to portrait before the superclass handles the change.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Forwards the tap to the ad library only once an ad has arrived.
     */
    public void freeAppClick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(FramesActivity.this);
        }
    }

    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
            // Keeps only the first ad; with an empty list any ad kept from earlier is reused.
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }
            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(FramesActivity.this);
                if (freeAppImage != null) {
                    freeAppImage.setEnabled(true);
                    // Enables the image and shows the ad bitmap in it.
                    freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };
}
