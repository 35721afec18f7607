/*
 * Shows an exit confirmation screen: the yes button finishes the main screen through the static
 * MainActivity.activity and then this one, while the no button and the up arrow close only this
 * screen. When a network is available it copies MainActivity.relatedApps into a grid in reverse
 * order, and tapping a thumbnail opens that app's URL. Offline, the grid stays empty and a text
 * view is revealed instead. At creation it also requests one native ad; once the ad arrives its
 * bitmap fills freeAppImage and freeAppClick forwards taps to it.
 */
package com.draronor.digitalphotoframes.vq2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.data.Album;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.draronor.digitalphotoframes.vq2.tracking.AdManager;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExitActivity extends AppCompatActivity {

    /**
     * Created only in loadMoreApps when a network is available; it stays null otherwise.
     */
    private AppsAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Built in a field initializer, so it exists before onCreate runs.
     */
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    /**
     * Stays null until onReceiveAd gets at least one ad, and freeAppClick does nothing while it is
     * null.
     */
    private NativeAdDetails nativeAdDetails = null;
    private ImageView freeAppImage = null;


    /**
     * Filled in loadMoreApps and handed to the adapter as the same list object, so the adapter
     * reads these entries.
     */
    ArrayList<Album> apps = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature must run before setContentView, because Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdManager.getInstance(this).showAd(this);
        setContentView(R.layout.activity_exit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        preferences = getSharedPreferences("QuickFrameShared", MODE_PRIVATE);
        freeAppImage = findViewById(R.id.imgFreeApp);

        // Asks for a single ad with its bitmap downloaded automatically; the outcome arrives later
        // through adListener.
        nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), adListener);
        findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(preferences.getString("app_more_url", ""));
            }
        });

        findViewById(R.id.yesClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the main screen first and then this one, so the app leaves both screens.
                MainActivity.activity.finish();
                finish();
            }
        });

        findViewById(R.id.noClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMoreApps();
    }

    /**
     * Returns true only when there is an active network that is connected or connecting;
     * getActiveNetworkInfo returns null when there is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Opens the link in a new task, apart from this activity's stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void loadMoreApps() {
        if (isNetworkAvailable()) {
            // Reads the shared list from MainActivity and copies each entry into a new Album whose
            // id is its index.
            ArrayList<Album> relatedApps = MainActivity.relatedApps;

            for (int i = 0; i < relatedApps.size(); i++) {
                apps.add(new Album(i, relatedApps.get(i).getName(), relatedApps.get(i).getImage(), relatedApps.get(i).getUrl()));
            }
            // Reverses the display order: related apps A, B and C get ids 0, 1 and 2 and appear as
            // C, B and A, so position 0 shows C.
            Collections.reverse(apps);
            GridView list = findViewById(R.id.gridview);
            adapter = new AppsAdapter(this, apps);
            list.setAdapter(adapter);

            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions index the reversed list the adapter holds, so the opened URL
                    // matches the tapped tile.
                    Album album = adapter.getItems().get(position);
                    openUrl(album.getUrl());
                }
            });
        } else {
            // Offline, the grid gets no adapter and only this text is shown.
            findViewById(R.id.moreAppText).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards a tap to the ad library only after an ad has been received.
     */
    public void freeAppClick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(this);
        }
    }

    /**
     * Binds the Album list to grid cells, reusing row views through a ViewHolder; only the
     * thumbnail reports clicks.
     */
    private class AppsAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private final List<Album> items;
        private OnItemClickListener itemClickListener;
        private final Context context;

        AppsAdapter(Context context, ArrayList<Album> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        void setItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        private class ViewHolder {
            public TextView title;
            public ImageView thumbnail;
        }

        /**
         * Exposes the backing list so the click listener can turn a position into an Album.
         */
        List<Album> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A fresh view is inflated once and its child lookups are cached in the tag; a
            // recycled view reuses the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exit_apps_item, null);
                holder = new ViewHolder();
                holder.thumbnail = convertView.findViewById(R.id.thumbnail);
                holder.title = convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Album album = items.get(position);
            holder.title.setText(album.getName());

            // Picasso shows the placeholder until the image loads. Calling it again on a recycled
            // view makes the thumbnail load this row's image.
            Picasso.with(context).load(album.getImage()).placeholder(R.drawable.noimg_general).into(holder.thumbnail);
            // The listener is set again on every bind, so the captured position always matches the
            // row now shown.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes a null view; the listener set in loadMoreApps uses only the
                        // position.
                        itemClickListener.onItemClick(null, position);
                    }
                }
            });

            return convertView;
        }
    }

    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Only the first returned ad is used.
            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }
            // If the list comes back empty, an ad kept from an earlier callback, if any, is used
            // again.
            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(ExitActivity.this);
                if (freeAppImage != null) {
                    // Enables the image and shows the ad's downloaded bitmap in it.
                    freeAppImage.setEnabled(true);
                    freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Overwrites the orientation with portrait before passing it on, so the superclass always
        // sees portrait.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
