/*
 * Runs the photo-editing screen. The chosen photo sits in a touch-movable image view with a frame
 * image and a sticker view, and three bottom panels (frames, effects, stickers) each change one of
 * these layers. Every button click goes through onClick, which may show an interstitial first and
 * only then calls handleClick to run the action. Frames and stickers come from built-in drawable
 * lists plus URLs kept in DatabaseHelper, shown by the two inner adapters; new ones arrive from
 * FramesActivity and StickersActivity through onActivityResult. SharedBitmap.sourceBitmap is the
 * shared working photo: a crop result replaces it, and the effects panel filters copies of it,
 * while Done and set-wallpaper write the sticker view to a new file.
 */
package com.draronor.digitalphotoframes.vq2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.draronor.digitalphotoframes.vq2.ImageChooser;
import com.draronor.digitalphotoframes.vq2.ImageTouchListener;
import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.SharedBitmap;
import com.draronor.digitalphotoframes.vq2.data.DatabaseHelper;
import com.draronor.digitalphotoframes.vq2.effects.EffectAdapter;
import com.draronor.digitalphotoframes.vq2.effects.EffectItem;
import com.draronor.digitalphotoframes.vq2.effects.EffectListener;
import com.draronor.digitalphotoframes.vq2.effects.FilterHelper;
import com.draronor.digitalphotoframes.vq2.tracking.AdManager;
import com.draronor.digitalphotoframes.vq2.tracking.AnalyticsHelper;
import com.draronor.digitalphotoframes.vq2.utils.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnClickListener so every toolbar button registered in onCreate is routed through the
 * same onClick.
 */
@SuppressWarnings("ALL")
public class EditActivity extends AppCompatActivity implements OnClickListener {
    static {
        // Loaded once when the class initializes, before any photofilters Filter used by the
        // effects panel processes a bitmap.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Written from the default display on every onCreate; public and static, so they can be read
     * without a reference to the activity.
     */
    public static int screenWidth, screenHeight;
    //Declare variables for layout

    private LinearLayout frameLayout, effectLayout, stickerLayout;
    private StickerView stickerView;
    private ImageView frameImage;
    private ImageView touchImage;
    private File savedFile;
    private ImageChooser imageChooser;
    /**
     * Frame image URLs from the database in reversed order. Entry i must pair with thumbnail i in
     * FrameAdapter, because a click on saved thumbnail i loads savedFrames.get(i).
     */
    private ArrayList<String> savedFrames;
    private RecyclerView frameRecycler, effectRecycler, stickerRecycler;
    /**
     * Drawable ids for built-in content. Each adapter shows these after its database entries;
     * stickerResIds holds the drawable that is added directly as a sticker.
     */
    private ArrayList<Integer> fullFrameResIds, frameResIds, stickerResIds;
    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    // Picasso holds its targets weakly, so the sticker being loaded is held here until it arrives.
    private Target stickerTarget;
    /**
     * One helper serves frame URLs, thumbnail URLs and sticker URLs, and it is also written to
     * when a new sticker is picked.
     */
    private DatabaseHelper frameDatabase;
    // Create an instance of StartAppAd which will let us show the ad
    private StartAppAd startAppAd = new StartAppAd(this);
    // Native Ad - # 1
    private StartAppNativeAd nativeAdFirst = new StartAppNativeAd(this);
    // Native Ad - # 2
    private StartAppNativeAd nativeAdSecond = new StartAppNativeAd(this);
    // A variable to hold the native ad details in order to use them
    private NativeAdDetails nativeAdDetails = null;
    // A variables for the ImageViews of both Native Ads
    private ImageView adImageView1 = null;
    private ImageView adImageView2 = null;
    // This is the AdListener used for the first ad.
    private AdEventListener nativeAdListener1 = new AdEventListener() {
        // Only one ad is requested, so the first entry is taken. The listener records an
        // impression, then enables the first ad image view and shows the ad's bitmap in it.
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = nativeAdFirst.getNativeAds();
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }
            // nativeAdDetails is shared with the second listener. After both loads it holds the ad
            // that arrived last, and freeAppClick sends clicks for that ad.
            if (nativeAdDetails != null) {
                // You should send impression using this method
                nativeAdDetails.sendImpression(EditActivity.this);
                // Some code is needed here in order to display the ad properly.
                if (adImageView1 != null) {
                    adImageView1.setEnabled(true);
                    adImageView1.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        // A failed load leaves the ad image view as laid out and is not retried.
        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };
    // This is the AdListener used for the second ad.
    private AdEventListener nativeAdListener2 = new AdEventListener() {
        // Mirrors the first listener, but reads from nativeAdSecond and fills the second image
        // view.
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = nativeAdSecond.getNativeAds();
            if (ads.size() > 0) {
                nativeAdDetails = ads.get(0);
            }
            if (nativeAdDetails != null) {
                // You should send impression using this method
                nativeAdDetails.sendImpression(EditActivity.this);
                // Some code is needed here in order to display the ad properly.
                if (adImageView2 != null) {
                    adImageView2.setEnabled(true);
                    adImageView2.setImageBitmap(nativeAdDetails.getImageBitmap());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SharedPreferences sharedPreferences =
                getSharedPreferences("QuickFrameShared", MODE_PRIVATE);
        // The account and app ids are read from the shared preferences file first and fall back to
        // the string resources when a key is absent. The SDK is initialized before the layout is
        // set and before the ad requests below.
        String accountId = sharedPreferences.getString("startapp_account_id", getString(R.string.startapp_account_id));
        String appId = sharedPreferences.getString("startapp_app_id", getString(R.string.startapp_application_id));
        StartAppSDK.init(this, accountId, appId, true);

        setContentView(R.layout.activity_edit);

        // Both ad image views are looked up before loadAd, because the listeners fill only views
        // that are non-null when the ad arrives.
        adImageView1 = findViewById(R.id.imgFreeApp);

        adImageView2 = findViewById(R.id.imgFreeApp1);


        // Set up the native ads - just requesting the ad and setting the AdEventListener created above
        nativeAdFirst.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), nativeAdListener1);
        // Like the first request, this asks for one ad with its bitmap downloaded automatically,
        // so the listener can set getImageBitmap straight into the view.
        nativeAdSecond.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), nativeAdListener2);


        // getScreen width and height
        Display display = getWindowManager().getDefaultDisplay();
        // The display size in pixels, taken in the orientation current at creation time.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // now we are going to reference all the graphics and buttons from our layout

        frameImage = findViewById(R.id.imageFrame);
        // A touch on the frame closes any open panel. Returning false lets the event continue to
        // the view's own handling.
        frameImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideAllPanels();
                        break;
                }
                return false;
            }
        });
        //Init all the panels
        frameLayout = findViewById(R.id.framethumLayout);
        effectLayout = findViewById(R.id.effectLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        //Init array lists and db
        savedFrames = new ArrayList<>();
        frameDatabase = new DatabaseHelper(this);
        //Find the recycler views
        frameRecycler = findViewById(R.id.thumb_recycler_view);
        effectRecycler = findViewById(R.id.effect_recycler_view);
        stickerRecycler = findViewById(R.id.sticker_recycler_view);
        //Add full frame resource ids
        fullFrameResIds = new ArrayList<>();
        fullFrameResIds.add(R.drawable.image1);
        fullFrameResIds.add(R.drawable.image2);
        fullFrameResIds.add(R.drawable.image3);
        fullFrameResIds.add(R.drawable.image4);
        fullFrameResIds.add(R.drawable.image5);
        fullFrameResIds.add(R.drawable.image6);
        fullFrameResIds.add(R.drawable.image7);
        fullFrameResIds.add(R.drawable.image8);
        // Built-in frame thumbnails (frameResIds) and the full frames
        // applied on click (fullFrameResIds) are matched by index, so both lists must keep the same
        // length and order.
        fullFrameResIds.add(R.drawable.image9);
        fullFrameResIds.add(R.drawable.image10);
        //Add frame thumbnail resource ids
        frameResIds = new ArrayList<Integer>();
        frameResIds.add(R.drawable.image1t);
        frameResIds.add(R.drawable.image2t);
        frameResIds.add(R.drawable.image3t);
        frameResIds.add(R.drawable.image4t);
        frameResIds.add(R.drawable.image5t);
        frameResIds.add(R.drawable.image6t);
        frameResIds.add(R.drawable.image7t);
        frameResIds.add(R.drawable.image8t);
        frameResIds.add(R.drawable.image9t);
        frameResIds.add(R.drawable.image10t);

        //Add sticker resource ids
        stickerResIds = new ArrayList<>();
        // Built-in stickers use one drawable for both the thumbnail and the sticker. Frames
        // instead keep separate thumbnail and full-size lists.
        stickerResIds.add(R.drawable.s1);
        stickerResIds.add(R.drawable.s2);
        stickerResIds.add(R.drawable.s3);
        stickerResIds.add(R.drawable.s4);
        stickerResIds.add(R.drawable.s5);
        stickerResIds.add(R.drawable.s6);
        stickerResIds.add(R.drawable.s7);
        stickerResIds.add(R.drawable.s8);
        stickerResIds.add(R.drawable.s9);
        stickerResIds.add(R.drawable.s10);

        // Create a Touch ImageView with touch listener
        touchImage = findViewById(R.id.touch_imageview);
        // SharedBitmap.sourceBitmap must already hold the working photo before this activity
        // starts. ImageTouchListener receives both the photo view and the frame view.
        touchImage.setImageBitmap(SharedBitmap.sourceBitmap);
        touchImage.setOnTouchListener(new ImageTouchListener(this, touchImage, frameImage));
        // Set up the Sticker View
        stickerView = findViewById(R.id.sticker_view);
        // Stickers stay editable, setConstrained(true) keeps them inside the view, and
        // configDefaultIcons adds the library's default control icons.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.configDefaultIcons();
        // Same panel-closing rule as the frame view. Returning false means the sticker view still
        // handles the gesture itself.
        stickerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideAllPanels();
                        break;
                }
                return false;
            }
        });
        // Init the image chooser

        imageChooser = new ImageChooser(this);
        // Init default saved frames
        savedFrames = frameDatabase.getFrameUrls();

        // Reversed the same way as the thumbnail list in loadFrames, so frame and thumbnail
        // indexes stay paired.
        Collections.reverse(savedFrames);

        // With no saved frames the frame view keeps what the layout gives it. Otherwise the first
        // URL after reversal is shown.
        if (savedFrames.size() > 0) {
            Picasso.with(this).load(savedFrames.get(0)).into(frameImage);
        }
        // All eight buttons share this activity as their listener, and handleClick dispatches on
        // the view id.
        findViewById(R.id.photoSelectClick).setOnClickListener(this);
        findViewById(R.id.frameClick).setOnClickListener(this);
        findViewById(R.id.effectClick).setOnClickListener(this);
        findViewById(R.id.stickerClick).setOnClickListener(this);
        findViewById(R.id.setWallClick).setOnClickListener(this);
        findViewById(R.id.doneClick).setOnClickListener(this);
        findViewById(R.id.more_frames).setOnClickListener(this);
        findViewById(R.id.more_stickers).setOnClickListener(this);

        AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity onCreate");

    }

    // Check for Internet access
    private boolean isNetworkAvailable() {
        // A network that is still connecting counts as available, so a request can still fail
        // after this returns true.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces the reported orientation to portrait before the superclass sees it. This matters
        // only when configuration changes are delivered here rather than recreating the activity.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }


    /**
     * When online and AdManager allows it, the interstitial is shown and the real action runs from
     * adHidden or adNotDisplayed. The action therefore happens after the ad closes, or as soon as
     * the ad fails to show.
     */
    public void onClick(final View v) {

        // An interstitial from StartAppSDK is shown when the AdManager allows it.
        // Note that maybe sometimes no Ad will appear, therefore we need to simulate the onAdHidden method
        if (isNetworkAvailable() && AdManager.shouldShowAd()) {
            AdManager.getInstance(this).showAd(this);
            startAppAd.showAd(new AdDisplayListener() {

                @Override
                public void adHidden(Ad ad) {
                    // Ad was hidden, resume the app's functionality
                    handleClick(v);
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // Ad wasn't displayed, resume the app's functionality
                    handleClick(v);
                }
            });
        } else // if no ad will appear, we want to resume the app's functionality
        {
            handleClick(v);
        }
    }

    /**
     * Runs the action for the clicked button and logs an analytics event for it. Any id not listed
     * is ignored.
     */
    private void handleClick(View view) {

        switch (view.getId()) {
            case R.id.photoSelectClick:
                hideAllPanels();
                imageChooser.showChooserDialog();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity Show Dialog");

                break;
            case R.id.frameClick:
                toggleFrameLayout();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity Frame");
                break;
            case R.id.effectClick:
                toggleEffectLayout();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity Effects");
                break;
            case R.id.stickerClick:
                toggleStickerLayout();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity Sticker");
                break;
            case R.id.setWallClick:
                hideAllPanels();
                setWallpaper();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity SetWall");
                break;
            case R.id.doneClick:
                hideAllPanels();
                saveAndPreview();
                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity Done");
                break;
            case R.id.more_frames:
                // The frames and stickers screens need the network. Their results come back as
                // request codes 5 and 6 in onActivityResult.
                if (isNetworkAvailable()) {
                    Intent framesActivity = new Intent(EditActivity.this, FramesActivity.class);
                    startActivityForResult(framesActivity, 5);
                } else {
                    Toast.makeText(EditActivity.this, "No internet connection. Turn on your internet, then try again.",
                            Toast.LENGTH_SHORT).show();
                }

                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity More Frame");
                break;
            case R.id.more_stickers:
                if (isNetworkAvailable()) {
                    Intent stickersActivity = new Intent(EditActivity.this, StickersActivity.class);
                    startActivityForResult(stickersActivity, 6);
                } else {
                    Toast.makeText(EditActivity.this, "No internet connection. Turn on your internet, then try again.",
                            Toast.LENGTH_SHORT).show();
                }


                AnalyticsHelper.getInstance(getApplicationContext()).logSelectContent("Edit Activity More Sticker");
                break;
        }
    }

    /**
     * Only one panel is open at a time: any other open panel is closed first, then this one flips.
     * Each opening reloads the frame list from the database.
     */
    private void toggleFrameLayout() {

        if (effectLayout.getVisibility() == View.VISIBLE ||
                stickerLayout.getVisibility() == View.VISIBLE)
            hideAllPanels();

        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            loadFrames();
        }


    }

    /**
     * Builds a new FrameAdapter from the reversed thumbnail URLs. Its positions cover those URLs
     * first and the built-in thumbnails after them.
     */
    private void loadFrames() {
        ArrayList<String> thumbs = frameDatabase.getThumbUrls();
        Collections.reverse(thumbs);
        frameAdapter = new FrameAdapter(thumbs, getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(layoutManager);
        frameRecycler.setAdapter(frameAdapter);
    }

    /**
     * Same one-panel rule as toggleFrameLayout. The layout manager is set here, and the adapter is
     * attached later by the task that loadEffects posts.
     */
    private void toggleEffectLayout() {

        if (frameLayout.getVisibility() == View.VISIBLE ||
                stickerLayout.getVisibility() == View.VISIBLE)
            hideAllPanels();

        if (effectLayout.getVisibility() == View.VISIBLE) {
            effectLayout.setVisibility(View.GONE);
        } else {
            effectLayout.setVisibility(View.VISIBLE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            effectRecycler.setLayoutManager(layoutManager);
            loadEffects();
        }


    }

    private void loadEffects() {
        // The Handler is created on the main thread, so the posted work runs there after the
        // current click finishes. The panel is therefore visible before the effect list is built.
        final Context context = getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap image = SharedBitmap.sourceBitmap;
                // This runs on every opening of the panel, so the list is cleared first; otherwise
                // entries would pile up.
                FilterHelper.clearEffects();
                // Sixteen entries are added in a fixed order. The first six carry a photofilters
                // Filter, and the remaining ten pass null.
                FilterHelper.addEffect(new EffectItem(image, "Original", new Filter()));
                FilterHelper.addEffect(new EffectItem(image, "StarLit", SampleFilters.getStarLitFilter()));
                FilterHelper.addEffect(new EffectItem(image, "BlueMess", SampleFilters.getBlueMessFilter()));
                FilterHelper.addEffect(new EffectItem(image, "AweStruck", SampleFilters.getAweStruckVibeFilter()));
                FilterHelper.addEffect(new EffectItem(image, "Lime", SampleFilters.getLimeStutterFilter()));
                FilterHelper.addEffect(new EffectItem(image, "Night", SampleFilters.getNightWhisperFilter()));
                FilterHelper.addEffect(new EffectItem(image, "Gray", null));
                FilterHelper.addEffect(new EffectItem(image, "Neon", null));
                FilterHelper.addEffect(new EffectItem(image, "Tv", null));
                FilterHelper.addEffect(new EffectItem(image, "Block", null));
                FilterHelper.addEffect(new EffectItem(image, "Sharpen", null));
                FilterHelper.addEffect(new EffectItem(image, "Light", null));
                FilterHelper.addEffect(new EffectItem(image, "Lomo", null));
                FilterHelper.addEffect(new EffectItem(image, "Soft Glow", null));
                FilterHelper.addEffect(new EffectItem(image, "Sketch", null));
                FilterHelper.addEffect(new EffectItem(image, "Gotham", null));
                List<EffectItem> infos = FilterHelper.getEffects(context);

                EffectAdapter adapter = new EffectAdapter(infos, new EffectListener() {
                    @Override
                    public void onFilterSelected(Filter filter) {
                        // The size is reduced by 2, so createScaledBitmap returns a new bitmap and
                        // processFilter works on a copy while sourceBitmap stays unfiltered. A
                        // 300x200 source gives 298x198. The source must be larger than 2 pixels
                        // each way, or the size is not positive.
                        Bitmap bitmap = Bitmap.createScaledBitmap(SharedBitmap.sourceBitmap,
                                SharedBitmap.sourceBitmap.getWidth() - 2,
                                SharedBitmap.sourceBitmap.getHeight() - 2, true);
                        touchImage.setImageBitmap(filter.processFilter(bitmap));
                    }

                    @Override
                    public void onPositionSelected(int position) {
                        // The adapter position is passed shifted by one, so the first row asks
                        // FilterHelper for index 1. The bitmap is built from sourceBitmap, not
                        // from the image currently displayed.
                        touchImage.setImageBitmap(FilterHelper.getEffectBitmap(position + 1, SharedBitmap.sourceBitmap));
                    }
                });
                effectRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Like toggleFrameLayout, but the sticker adapter is built inline from the reversed sticker
     * URLs each time the panel opens.
     */
    private void toggleStickerLayout() {

        if (frameLayout.getVisibility() == View.VISIBLE ||
                effectLayout.getVisibility() == View.VISIBLE)
            hideAllPanels();

        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else {
            stickerLayout.setVisibility(View.VISIBLE);
            ArrayList<String> urls = frameDatabase.getStickerUrls();
            Collections.reverse(urls);
            stickerAdapter = new StickerAdapter(urls, getApplicationContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            stickerRecycler.setLayoutManager(layoutManager);
            stickerRecycler.setAdapter(stickerAdapter);
        }


    }


    private void setWallpaper() {

        // createImageFile can return null. In that case nothing is saved, no wallpaper is set, and
        // the user gets no message.
        savedFile = ImageUtils.createImageFile(this, getString(R.string.app_name));
        if (savedFile != null) {
            stickerView.save(savedFile);
            // The plain file path of the image just written is parsed into the Uri passed on.
            ImageUtils.setAsWallpaper(this, Uri.parse(savedFile.toString()));
        }


    }

    /**
     * Saves the sticker view into a new image file and opens PreviewActivity with its absolute
     * path under the extra "filepath". Each save replaces savedFile.
     */
    private void saveAndPreview() {

        hideAllPanels();
        savedFile = ImageUtils.createImageFile(this, getString(R.string.app_name));
        if (savedFile != null) {
            stickerView.save(savedFile);

            Toast.makeText(getApplicationContext(), "Saved image successfully.", Toast.LENGTH_SHORT).show();

            Intent previewIntent = new Intent(this, PreviewActivity.class);
            previewIntent.putExtra("filepath", savedFile.getAbsolutePath());
            startActivity(previewIntent);
        } else
            Toast.makeText(getApplicationContext(), "the file is null", Toast.LENGTH_SHORT).show();


    }

    private void hideAllPanels() {
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
        }
        if (effectLayout.getVisibility() == View.VISIBLE) {
            effectLayout.setVisibility(View.GONE);
        }
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dims the frame to 70% and restores full opacity 1.5 s later on the main thread while Picasso
     * loads the URL.
     */
    private void loadFrame(String url, final @Nullable String thumbUrl) {
        // Lets create a smooth transition here. We will reduce the opacity then load the frame
        frameImage.setAlpha(0.7f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameImage.setAlpha(1f);
            }
        }, 1500);
        // Finally load the frame
        if (thumbUrl == null) // this will occur when loading a default frame url
        {
            Picasso.with(this).load(url).into(frameImage);
        } else {
            // addItem also re-reads savedFrames, so the thumbnail prepended at position 0 keeps
            // lining up with a frame URL at the same index.
            frameAdapter.addItem(thumbUrl);
            Picasso.with(this).load(url).into(frameImage);
        }

    }

    /**
     * The same fade as loadFrame, for a built-in drawable. The image is set at once, so the
     * dimming only covers the first 1.5 s.
     */
    private void setFrameResource(int resId) {
        // Lets create a smooth transition here. We will reduce the opacity then load the frame
        frameImage.setAlpha(0.7f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameImage.setAlpha(1f);
            }
        }, 1500);
        frameImage.setImageResource(resId);
    }

    /**
     * Adds a built-in sticker drawable straight to the sticker view; no database entry is written.
     */
    private void addStickerResource(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Assigning the Target to stickerTarget keeps it reachable until the bitmap arrives. A later
     * call replaces the field, so the field holds only the latest pending load. On failure nothing
     * is added.
     */
    private void addStickerFromUrl(String url) {
        Picasso.with(this).load(url).into(stickerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                stickerView.addSticker(new DrawableSticker(drawable));
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one open panel, checked in the order frames, effects, stickers.
        // The activity closes only when no panel is open.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
        } else if (effectLayout.getVisibility() == View.VISIBLE) {
            effectLayout.setVisibility(View.GONE);
        } else if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else super.onBackPressed();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 both lead to the crop screen: code 1 crops the Uri returned in data, and
        // code 2 crops the Uri kept by ImageChooser.
        if (requestCode == 1) // if the request was for selecting image from gallery
        {
            if (resultCode == RESULT_OK)
                CropImage.activity(data.getData())
                        .start(EditActivity.this);

        } else if (requestCode == 2) // if the request was for capturing image from camera
        {
            if (resultCode == RESULT_OK)

                CropImage.activity(imageChooser.getCameraImageUri())
                        .start(EditActivity.this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) { // crop result
            // Glide loads the crop result at a requested size of 300x200. The bitmap then replaces
            // both the displayed photo and SharedBitmap.sourceBitmap, so later effects start from
            // the cropped image.
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Glide.with(getApplicationContext()).load(resultUri)
                        .asBitmap().into(new SimpleTarget<Bitmap>(300, 200) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            touchImage.setImageBitmap(resource);
                            SharedBitmap.sourceBitmap = resource;
                        }
                    }
                });
            }
        } else if (requestCode == 5) { /// User has selected a new frame
            // The frames screen returns a thumbnail URL in the extra "thumb" and a frame URL in
            // the extra "frame".
            if (resultCode == RESULT_OK) {
                String thumb = data.getStringExtra("thumb");
                String frameImageUrl = data.getStringExtra("frame");
                loadFrame(frameImageUrl, thumb);
            }
        } else if (requestCode == 6) { /// User has selected a new sticker
            if (resultCode == RESULT_OK) {
                // The id defaults to 0 when the extra is missing. The URL is stored in the
                // database, placed on the sticker view and prepended to the sticker list.
                int id = data.getIntExtra("id", 0);
                String url = data.getStringExtra("sticker");
                frameDatabase.insertSticker(id, url);
                addStickerFromUrl(url);
                stickerAdapter.addItem(url);

            }
        }
    }

    /**
     * Sends a click for the native ad held in nativeAdDetails. It does nothing until an ad has
     * arrived.
     */
    public void freeAppClick(View view) {
        if (nativeAdDetails != null)
            nativeAdDetails.sendClick(EditActivity.this);
    }


    /**
     * Lists database thumbnails first and the built-in ones after them. A click highlights the
     * tapped thumbnail and applies the matching frame.
     */
    class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        final Context context;

        /**
         * The reversed thumbnail URLs from the database; addItem prepends new ones.
         */
        private ArrayList<String> items = new ArrayList<>();

        /**
         * The thumbnail that is currently highlighted, kept so its highlight can be cleared on the
         * next click.
         */
        private View selectedView;

        FrameAdapter(ArrayList<String> urls, Context context) {
            this.items = urls;
            this.context = context;
        }


        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.frame_thum, parent, false);
            return new FrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {
            // Positions below items.size() are saved URLs, and the rest index into frameResIds.
            // With 3 saved thumbnails, position 5 shows frameResIds.get(2).
            if (position < items.size()) {
                Picasso.with(context).load(items.get(position)).placeholder(R.drawable.noimg_frame).into(holder.thumbImage);
            } else holder.thumbImage.setImageResource(frameResIds.get(position - items.size()));
            holder.thumbImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != null)
                        selectedView.setBackgroundResource(R.color.transparent);
                    selectedView = holder.thumbImage;
                    selectedView.setBackgroundResource(R.color.select_color);
                    // A saved entry loads the URL at the same position in savedFrames, which
                    // relies on savedFrames and items sharing order and length.
                    if (position < items.size()) {
                        String frameUrl = savedFrames.get(position);
                        loadFrame(frameUrl, null);
                    } else {
                        // Built-in entries apply the full frame from fullFrameResIds at the same
                        // offset used for the thumbnail.
                        setFrameResource(fullFrameResIds.get(position - items.size()));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The saved count plus the ten built-in frames. With no saved thumbnails, only the
            // built-in ones show.
            return items.size() + frameResIds.size();
        }

        /**
         * Prepends the thumbnail, then re-reads savedFrames and reverses it in the same order as
         * the thumbnails before refreshing.
         */
        void addItem(String url) {
            items.add(0, url);
            savedFrames = frameDatabase.getFrameUrls();
            Collections.reverse(savedFrames);
            notifyDataSetChanged();
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {

            final ImageView thumbImage;

            FrameViewHolder(View view) {
                super(view);
                thumbImage = view.findViewById(R.id.framethumbimage);
            }
        }
    }

    /**
     * Same position scheme as FrameAdapter: saved sticker URLs first, then built-in stickers. A
     * click adds the sticker to the sticker view.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        final Context context;

        private ArrayList<String> items = new ArrayList<>();

        private View selectedView;

        StickerAdapter(ArrayList<String> urls, Context context) {

            this.items = urls;
            this.context = context;
        }

        /**
         * Only the shown list changes here; onActivityResult inserts into the database before
         * calling this.
         */
        void addItem(String url) {
            items.add(0, url);
            notifyDataSetChanged();
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stickers_thum, parent, false);
            return new StickerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final StickerViewHolder holder, final int position) {
            // The thumbnail layout's description label is hidden for every sticker.
            holder.descriptionText.setVisibility(View.INVISIBLE);
            if (position < items.size())
                Picasso.with(context).load(items.get(position)).placeholder(R.drawable.noimg_frame).into(holder.thumbImage);
            else
                holder.thumbImage.setImageResource(stickerResIds.get(position - items.size()));

            holder.thumbImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != null)
                        selectedView.setBackgroundResource(R.color.transparent);
                    selectedView = holder.thumbImage;
                    selectedView.setBackgroundResource(R.color.select_color);
                    // A saved entry is loaded through Picasso by its URL. A built-in one is added
                    // from the drawable at the offset position, so with 2 saved URLs position 4
                    // adds stickerResIds.get(2).
                    if (position < items.size()) addStickerFromUrl(items.get(position));
                    else addStickerResource(stickerResIds.get(position - items.size()));

                }
            });

        }

        @Override
        public int getItemCount() {
            // The saved count plus the ten built-in stickers.
            return items.size() + stickerResIds.size();
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {

            final ImageView thumbImage;
            final TextView descriptionText;

            StickerViewHolder(View view) {
                super(view);
                thumbImage = view.findViewById(R.id.imgEffect);
                descriptionText = view.findViewById(R.id.imgDesc);
            }
        }
    }
}
