/*
 * Runs the app's home screen, where buttons and a navigation drawer lead to camera capture,
 * gallery picking and the saved album, with an interstitial ad shown first when online and
 * AdManager allows it. Picked or captured images go through a cropping screen, then the cropped
 * bitmap is placed in SharedBitmap.sourceBitmap and EditActivity is started. On startup with a
 * network, Firebase Remote Config supplies a base URL, and the JSON fetched from it updates the
 * drawer header image, ad and link settings in SharedPreferences and the related-apps strip, and
 * can raise an update dialog. A native ad fills the free-app image once it loads.
 */
package com.draronor.digitalphotoframes.vq2.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.draronor.digitalphotoframes.vq2.SharedBitmap;
import com.draronor.digitalphotoframes.vq2.ImagePicker;
import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.adapter.AlbumAdapter;
import com.draronor.digitalphotoframes.vq2.data.Album;
import com.draronor.digitalphotoframes.vq2.data.FrameListLoader;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.draronor.digitalphotoframes.vq2.tracking.AdManager;
import com.draronor.digitalphotoframes.vq2.tracking.AnalyticsHelper;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for drawer items, for the camera, gallery and album buttons, and for
 * related-app taps, so those three callbacks are the entry points for user actions.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, OnItemClickListener {

    /**
     * Static handle to the current instance, set in onCreate, so it points at the most recently
     * created MainActivity.
     */
    public static Activity activity;
    /**
     * Display size in pixels, read from the default display's metrics in onCreate.
     */
    public static int screenWidth, screenHeight;
    /**
     * Static list of related apps parsed from the server response. It is recreated empty in each
     * onCreate and appended to by fetchAppData, and that same list instance is handed to the
     * adapter.
     */
    public static ArrayList<Album> relatedApps;
    private ImageView headerImage;
    private SharedPreferences prefs;
    private StartAppAd startAppAd = new StartAppAd(this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Stays null until a native ad is received, and freeAppClick reports clicks only once it is
     * set.
     */
    private NativeAdDetails nativeAdDetails = null;
    private ImageView freeAppImage = null;
    private FirebaseRemoteConfig remoteConfig;
    private ImagePicker imagePicker;

    // Shows the first received native ad in the free app image
    private AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Only the first ad is used, matching the single ad requested in onCreate.
            ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
            if (nativeAds.size() > 0) {
                nativeAdDetails = nativeAds.get(0);
            }
            // Getting image bitmap
            if (nativeAdDetails != null) {
                // Reports an impression as soon as the ad is ready, then enables the image so it
                // can be tapped. The bitmap is already present because automatic bitmap download
                // was requested.
                nativeAdDetails.sendImpression(MainActivity.this);
                if (freeAppImage != null) {
                    freeAppImage.setEnabled(true);
                    freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                }

            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };
    private AlbumAdapter relatedAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdManager.getInstance(this).showAd(MainActivity.this);

        StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
                .setTheme(SplashConfig.Theme.BLAZE)
                .setMaxAdDisplayTime(SplashConfig.MaxAdDisplayTime.SHORT)
                .setMinSplashTime(SplashConfig.MinSplashTime.SHORT)
        );
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The view is looked up before the native ad load starts, so adEventListener can find it
        // however quickly the ad arrives.
        freeAppImage = findViewById(R.id.imgFreeApp);
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                // Load one native ad
                .setAutoBitmapDownload(true)    // Retrieve ad image bitmap together with the ad details.
                .setPrimaryImageSize(3), adEventListener);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        // The header is inflated separately and kept in headerImage so fetchAppData can later load
        // the remote header picture into it.
        View hView = LayoutInflater.from(this).inflate(R.layout.nav_header_main, null);
        headerImage = hView.findViewById(R.id.header_image);
        navigationView.addHeaderView(hView);

        // Metrics are read once here, so the static size fields change only when onCreate runs
        // again.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        activity = this;
        // prefs and relatedApps must be set before fetchRemoteConfig runs below, because its
        // callbacks write to both.
        prefs = getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
        relatedApps = new ArrayList<>();
        imagePicker = new ImagePicker(this);

        // Asks for permissions up front. The result is ignored here and checked again before each
        // camera, gallery or album action.
        checkPermissions();

        findViewById(R.id.img_camera).setOnClickListener(this);
        findViewById(R.id.img_gallery).setOnClickListener(this);
        findViewById(R.id.img_album).setOnClickListener(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode is off, so fetchRemoteConfig always uses the one-hour cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);
        // When offline, the related-apps section is hidden and no data is fetched. Only the
        // fetchAppData callback makes it visible again.
        if (isNetworkAvailable()) {
            fetchRemoteConfig();
            AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Main Activity onCreate");
        } else {
            findViewById(R.id.moreLayout).setVisibility(View.GONE);
        }

        findViewById(R.id.moreAppText).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the link saved by fetchAppData, which may come from an earlier launch
                // because preferences persist.
                openUrl(prefs.getString("app_more_url", ""));
            }
        });
    }

    private void fetchRemoteConfig() {
        // With developer mode disabled this evaluates to 3600, so cached values younger than an
        // hour are reused instead of fetching again.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600; // 1 hour in seconds.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values take effect only after activation, so app_url must be
                            // read after this call.
                            remoteConfig.activateFetched();
                            saveApiUrlAndFetch();
                        } else {
                            Toast.makeText(MainActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void saveApiUrlAndFetch() {
        // The base URL is saved under api_url, then the package name is appended with no
        // separator. For a package com.example.app, the request goes to app_url followed directly
        // by com.example.app.
        prefs.edit().putString("api_url", remoteConfig.getString("app_url")).apply();
        fetchAppData(this, remoteConfig.getString("app_url") + getPackageName());
    }

    private void fetchAppData(final Context context, String url) {
        // FrameListLoader.execute starts the request. onResult receives the raw body and runs the
        // parsing and view updates below.
        FrameListLoader frameListLoader = new FrameListLoader(new FrameListLoader.Callback() {
            public void onResult(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The data field is a string holding another JSON document, so it is parsed
                    // again for each section read from it.
                    String data = jsonObject.getString("data");
                    String headImageUrl = new JSONObject(data).getJSONObject("url").getString("head_img");
                    String logoUrl = new JSONObject(data).getJSONObject("url").getString("related_app_logo");

                    JSONObject appSettings = new JSONObject(data).getJSONObject("AppSettings");
                    // The header URL joins the url.head_img base with AppSettings.head_img. It is
                    // stored so the Glide load below reads it back from preferences.
                    prefs.edit().putString("header_update", headImageUrl + appSettings.getString("head_img")).apply();
                    prefs.edit().putString("startapp_account_id", appSettings.getString("admob_app_id")).apply();
                    prefs.edit().putString("startapp_app_id", appSettings.getString("admob_banner_id")).apply();
                    prefs.edit().putInt("ad_count", appSettings.getInt("ad_count")).apply();
                    prefs.edit().putString("app_more_url", appSettings.getString("app_more_link")).apply();

                    String version = new JSONObject(data).getJSONObject("Applications").getString("version");
                    // Runs before the related apps are parsed, so a version mismatch shows the
                    // dialog even if later parsing fails.
                    checkVersion(context, version);

                    // Each related app becomes an Album whose logo URL is the related_app_logo
                    // base plus its own logo path. Entries are appended to the existing list.
                    JSONArray array = new JSONObject(data).getJSONArray("RelatedApp");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject relatedApp = array.getJSONObject(i);
                        relatedApps.add(new Album(relatedApp.getInt("id"), relatedApp.getString("name"),
                                logoUrl + relatedApp.getString("logo"), relatedApp.getString("url")));
                    }

                    // The response can arrive after the activity has started finishing, and the
                    // header load is skipped in that case. Glide caches both source and
                    // transformed images on disk.
                    if (!isFinishing()) {
                        Glide.with(getApplicationContext()).load(prefs.getString("header_update", ""))
                                .placeholder(R.drawable.noimg_frame).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(headerImage);
                    }
                } catch (JSONException e) {
                    // A missing key or malformed body stops parsing at that point, and any related
                    // apps added before it are still shown below.
                    e.printStackTrace();
                }

                // Runs whether or not parsing succeeded, so the section becomes visible even with
                // an empty list.
                findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
                RecyclerView relatedRecyclerView = findViewById(R.id.recycler_view);
                relatedAppsAdapter = new AlbumAdapter(context, relatedApps);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                relatedRecyclerView.setLayoutManager(linearLayoutManager);
                relatedRecyclerView.setAdapter(relatedAppsAdapter);
                // Taps on list items come back to onItemClick, which looks up the adapter's albums
                // by position.
                relatedAppsAdapter.setListener(MainActivity.this);
            }
        });
        frameListLoader.execute(url);
    }

    private void checkVersion(final Context context, String versionName) {
        // Compares the server's version string with the installed one after letters and hyphens
        // are stripped. Any difference, higher or lower, shows the dialog.
        boolean isEqual = TextUtils.equals(versionName, getAppVersionName(context));
        if (!isEqual) {
            final String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            showUpdateDialog(context, url);
        }
    }

    private String getAppVersionName(Context c) {
        String appVersion = "";
        try {
            appVersion = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            // Letters and hyphens are removed, so an installed version 1.2-beta becomes 1.2 before
            // comparison.
            appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Version Error ", e.getMessage());
        }
        return appVersion;
    }

    private void showUpdateDialog(Context context, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("New version available");
        builder.setMessage("Please, update app to new version to continue reposting.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openUrl(url);
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog is not cancelable, so back presses and outside taps leave it open and only
        // the two buttons close it.
        alertDialog.setCancelable(false);

        // Shown only while the activity is not finishing, because this runs from the network
        // callback.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void openUrl(String url) {
        Intent intent;
        try {
            // If no installed app can handle the URI, the exception is swallowed and the action
            // does nothing.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Sends the click only when a native ad has been received. Before that the tap is ignored.
     */
    public void freeAppClick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(this);
        }
    }

    @Override
    public void onClick(final View view) {
        // Ad gate: when online and AdManager.shouldShowAd() allows it, both ad calls are made and
        // the feature opens only once the StartApp ad is hidden or fails to show. Otherwise it
        // opens at once. A click on the ad does not open the feature until the ad is hidden.
        if (isNetworkAvailable() && AdManager.shouldShowAd()) {
            AdManager.getInstance(this).showAd(this);
            startAppAd.showAd(new AdDisplayListener() {
                public void adHidden(Ad ad) {
                    openFeature(view);
                }

                public void adDisplayed(Ad ad) {
                }

                public void adClicked(Ad ad) {
                }

                public void adNotDisplayed(Ad ad) {
                    openFeature(view);
                }
            });
        } else {
            openFeature(view);
        }
    }

    private void openFeature(View view) {
        // Each action checks permissions first. If any is missing, the request is shown and the
        // action is dropped, so the user must tap again after granting.
        switch (view.getId()) {
            case R.id.img_album:
                if (checkPermissions()) {
                    startActivity(new Intent(getApplicationContext(), ViewAlbumActivity.class));
                    AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Onclick Album");
                }
                break;
            case R.id.img_camera:
                if (checkPermissions()) {
                    AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Onclick Camera");
                    imagePicker.openCamera();
                }
                break;
            case R.id.img_gallery:
                if (checkPermissions()) {
                    imagePicker.openGallery();
                    AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Onclick Gallery");
                }
                break;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is overwritten with portrait before passing to the superclass, so this
        // activity handles every change as if still in portrait.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Returns true for every item, including ids not listed here, so no menu selection reaches the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_exit: {
                finish();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Menu Exit App");
                break;
            }
            case R.id.nav_more: {
                openUrl(prefs.getString("app_more_url", ""));
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Menu More App");
                break;
            }
            case R.id.nav_rate: {
                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Menu RateUs");
                break;
            }
            case R.id.nav_share: {
                shareApp();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Menu ShareApp");
                break;
            }
        }
        return true;
    }

    private void shareApp() {
        // The share text carries the app name and its store page link, built from the package
        // name.
        String shareBody = "Hey! Download - " + getString(R.string.app_name) + " - app at \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setType("text/plain");
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share App To"));
    }

    private boolean checkPermissions() {
        // Below Android 6.0 permissions are granted at install time, so none are requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        // If any one of camera, read storage or write storage is missing, all three are requested
        // together with request code 1 and false is returned. The grant arrives later, so the
        // caller cannot proceed in the same call.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1);

            return false;
        }
        return true;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, and a network that is still connecting counts
        // as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 reads the picked image URI from the returned intent, and code 2 uses the URI that
        // ImagePicker holds for the camera capture. Both go to the cropper, whose result comes
        // back here with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = data.getData();
                CropImage.activity(imageUri).start(this);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                CropImage.activity(imagePicker.getCameraImageUri()).start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image is decoded into a bitmap for a 300 by 200 target and handed
                // over through the static SharedBitmap.sourceBitmap field, which is set before
                // EditActivity starts.
                Glide.with(getApplicationContext()).load(resultUri).asBitmap().into(new SimpleTarget<Bitmap>(300, 200) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                        if (bitmap != null) {
                            SharedBitmap.sourceBitmap = bitmap;
                            startActivity(new Intent(getApplicationContext(), EditActivity.class));
                        }
                    }
                });
            }
        }
    }

    public void onResume() {
        super.onResume();
        // StartAppAd is kept in step with the activity lifecycle here and in onPause.
        startAppAd.onResume();
    }

    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        assert drawerLayout != null;
        // An open drawer is closed first. Otherwise the ad is told about the back press and
        // ExitActivity is started, and this activity is not finished here.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            startAppAd.onBackPressed();
            startActivity(new Intent(this, ExitActivity.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // Same ad gate as onClick. The drawer closes right away while the chosen action waits for
        // the ad to be hidden or fail to show.
        if (isNetworkAvailable() && AdManager.shouldShowAd()) {
            AdManager.getInstance(this).showAd(this);
            startAppAd.showAd(new AdDisplayListener() {
                public void adHidden(Ad ad) {
                    onNavItemSelected(menuItem.getItemId());
                }

                public void adDisplayed(Ad ad) {
                }

                public void adClicked(Ad ad) {
                }

                public void adNotDisplayed(Ad ad) {
                    onNavItemSelected(menuItem.getItemId());
                }
            });
        } else {
            onNavItemSelected(menuItem.getItemId());
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        drawer.closeDrawer(Gravity.START);

        // Returning true marks the item as selected in the drawer.
        return true;
    }

    private void onNavItemSelected(int itemId) {
        switch (itemId) {
            case R.id.nav_album:
                // Unlike img_album in openFeature, this opens the album without a permission
                // check.
                startActivity(new Intent(getApplicationContext(), ViewAlbumActivity.class));
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Navigation Album");
                break;
            case R.id.nav_camera:
                if (checkPermissions()) {
                    imagePicker.openCamera();
                    AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Navigation Camera");
                }
                break;
            case R.id.nav_exit:
                finish();
                break;
            case R.id.nav_gallery:
                if (checkPermissions()) {
                    imagePicker.openGallery();
                    AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Navigation Gallery");
                }
                break;
            case R.id.nav_more:
                openUrl(prefs.getString("app_more_url", ""));
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Navigation Moreapp");
                break;
            case R.id.nav_rate:
                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Navigation RateUs");
                break;
            case R.id.nav_share:
                shareApp();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("FirstActivity Navigation Shareapp");
                break;
        }
    }

    public void onItemClick(View view, int pos) {
        // pos indexes the adapter's current list, which is relatedApps as passed in fetchAppData.
        openUrl(relatedAppsAdapter.getAlbums().get(pos).getUrl());
    }
}
