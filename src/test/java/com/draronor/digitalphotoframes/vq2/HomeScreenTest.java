/*
 * Drives the home screen, MainActivity, under Robolectric: its launch views and permission
 * request, app data loaded through remote config, the version dialog, the related-apps strip, the
 * camera path into the edit screen, the drawer, the toolbar menu, back handling and the ad gate.
 * setUp starts the backend and restores remoteconfig.url before every test, so a test that points
 * it elsewhere affects only itself. launchOnline treats the more-apps section turning visible as
 * the sign that remote data has arrived. started and nextUrl each take exactly the next started
 * intent off the activity's queue, so checks must follow the order of clicks.
 */
package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;
import android.widget.ImageView;

import com.draronor.digitalphotoframes.vq2.activities.ExitActivity;
import com.draronor.digitalphotoframes.vq2.activities.MainActivity;
import com.draronor.digitalphotoframes.vq2.activities.ViewAlbumActivity;
import com.draronor.digitalphotoframes.vq2.tracking.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The app's store page, expected from rate, update and the share text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.draronor.digitalphotoframes.vq2";

    @Before
    public void setUp() throws Exception {
        Harness.startBackend();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity launchOnline() throws Exception {
        MainActivity main = launch();
        // The more-apps section turns visible only after the remote app data loads.
        Harness.waitFor("app data", () -> main.findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE);
        return main;
    }

    private static ViewGroup strip(Activity activity) {
        // The first child of the recycler holds the related-app items.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildAt(0);
    }

    private static String nextUrl(Activity activity) {
        return Harness.nextStarted(activity).getDataString();
    }

    @Test
    public void launchShowsHomeAndRequestsPermissions() {
        MainActivity main = launch();
        // isShown also needs every parent visible, so these views must be on screen right after
        // setup.
        for (int id : new int[]{R.id.toolbar, R.id.drawer_layout, R.id.img_camera, R.id.img_gallery, R.id.img_album, R.id.imgFreeApp}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The order matters: camera, write storage, then read storage.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void onlineStartLoadsAppData() throws Exception {
        MainActivity main = launchOnline();
        // The remote config stores the api address in QuickFrameShared under api_url, ending in
        // /app/.
        assertTrue(main.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).getString("api_url", "").endsWith("/app/"));
        assertEquals(3, strip(main).getChildCount());
        assertTrue(Harness.findByText(strip(main), "Cyan Square").isShown());
        ImageView header = main.findViewById(R.id.header_image);
        Bitmap drawn = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Until its picture loads the header drawable may hold something else, so each poll draws
        // it into a 64x64 bitmap and checks the centre colour.
        Harness.waitFor("header picture", () -> {
            header.getDrawable().setBounds(0, 0, 64, 64);
            header.getDrawable().draw(new Canvas(drawn));
            return Harness.centre(drawn) == Color.rgb(255, 204, 153);
        });
        // At the default version no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedConfigFetchAndOfflineStart() throws Exception {
        // A port bound and released leaves an address where nothing listens, so the config fetch
        // fails and a Connection Failed toast must appear.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("remoteconfig.url", "http://127.0.0.1:" + closed.getLocalPort() + "/config");
        }
        launch();
        Harness.waitFor("the toast", () -> "Connection Failed".equals(ShadowToast.getTextOfLatestToast()));

        // Offline, the more-apps section stays GONE even after the looper idles.
        Harness.setOffline();
        MainActivity offline = launch();
        Harness.idle();
        assertEquals(View.GONE, offline.findViewById(R.id.moreLayout).getVisibility());
    }

    @Test
    public void versionDialogUpdateAndNoThanks() throws Exception {
        // versionName is rewritten in the shadow package manager; per the assertion message,
        // letters and hyphens are stripped, so "1.0-beta" raises no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0-beta";
        launchOnline();
        assertNull("letters and hyphens are stripped", ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        MainActivity main = launchOnline();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(dialog).getTitle().toString());
        // Update opens the store page; No thanks dismisses the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals(STORE, nextUrl(main));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Harness.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void relatedAppAndMoreAppsTextOpenTheirUrls() throws Exception {
        MainActivity main = launchOnline();
        // Each related app's thumbnail opens its market details page.
        strip(main).getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("market://details?id=com.example.cyansquare", nextUrl(main));
        main.findViewById(R.id.moreAppText).performClick();
        assertEquals("market://search?q=pub:Backend+Stand-in", nextUrl(main));
    }

    @Test
    public void cameraPictureIsCroppedIntoTheEditScreen() throws Exception {
        Harness.grantPermissions();
        MainActivity main = launch();
        main.findViewById(R.id.img_camera).performClick();
        Intent capture = Harness.nextStarted(main);
        // The capture intent carries an output URI in EXTRA_OUTPUT; a magenta picture's stream is
        // registered for that URI so reading it returns the photo, and the result comes back with
        // null data.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(main.getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new FileInputStream(Harness.pictureFile(Color.MAGENTA)));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Harness.crop(main);
        Harness.awaitEditor(main);
        assertEquals(Color.MAGENTA, Harness.centre(SharedBitmap.sourceBitmap));
    }

    private static void openDrawer(MainActivity main) {
        ArrayList<View> button = new ArrayList<>();
        // Finds the toolbar's navigation button by its content description.
        main.findViewById(R.id.toolbar).findViewsWithText(button, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
    }

    /**
     * Sums up the next started intent as component, action and data, plus the wrapped intent's
     * action and EXTRA_TEXT for a chooser, so one contains check covers each item; a missing
     * component reads as "null".
     */
    private static String started(Activity activity) {
        Intent intent = Harness.nextStarted(activity);
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getComponent() + " " + intent.getAction() + " " + intent.getDataString()
                + (inner == null ? "" : " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerItemsOpenTheirFeaturesAndClose() {
        Harness.setOffline();
        Harness.grantPermissions();
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each drawer item name paired with a substring its started intent must contain.
        String[][] items = {{"Album", ViewAlbumActivity.class.getName()}, {"Camera", MediaStore.ACTION_IMAGE_CAPTURE},
                {"Gallery", Intent.ACTION_PICK}, {"More apps", Intent.ACTION_VIEW}, {"Rate", STORE}, {"Share", Intent.ACTION_CHOOSER}};
        for (String[] item : items) {
            openDrawer(main);
            // The drawer must be open before the click and closed after it.
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            Harness.findByText(main.findViewById(R.id.nav_view), item[0]).performClick();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            String started = started(main);
            assertTrue(item[0] + ": " + started, started.contains(item[1]));
        }
        openDrawer(main);
        // Exit finishes the home screen.
        Harness.findByText(main.findViewById(R.id.nav_view), "Exit").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarMenuMoreRateShareExit() throws Exception {
        MainActivity main = launchOnline();
        // Share is shown in the toolbar menu.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_share).isVisible());
        shadowOf(main).clickMenuItem(R.id.nav_more);
        assertTrue(started(main).contains("market://search?q=pub:Backend+Stand-in"));
        shadowOf(main).clickMenuItem(R.id.nav_rate);
        assertTrue(started(main).contains(Intent.ACTION_VIEW + " " + STORE));
        shadowOf(main).clickMenuItem(R.id.nav_share);
        String share = started(main);
        // The share text ends with a newline and the store address.
        assertTrue(share, share.contains(Intent.ACTION_CHOOSER) && share.contains("Hey! Download - Digital Photo Frames - app at \n" + STORE));
        shadowOf(main).clickMenuItem(R.id.nav_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenOpensTheExitScreen() {
        Harness.setOffline();
        MainActivity main = launch();
        openDrawer(main);
        // The first back press closes the drawer and starts nothing; the second starts the exit
        // screen and keeps the home screen alive.
        main.onBackPressed();
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertNull(Harness.nextStarted(main));
        main.onBackPressed();
        assertTrue(started(main).contains(ExitActivity.class.getName()));
        assertFalse(main.isFinishing());
    }

    /** ad_count 1: online, every second click asks for an ad, and the album opens on every click. */
    @Test
    public void adGateAsksForAnAdInEveryAdCountPlusOneClicks() throws Exception {
        // AdManager's static instance and impression count may carry over from earlier work in the
        // same JVM, so reflection resets them; the boxed 0 is needed because Field.set takes an
        // Object.
        for (String name : new String[]{"instance", "impressionCount"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("instance") ? null : (Object) 0);
        }
        // With ad_count 1 an ad is requested on every second click.
        RuntimeEnvironment.getApplication().getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).edit().putInt("ad_count", 1).commit();
        Harness.grantPermissions();
        MainActivity main = launch();
        for (int click = 1; click <= 4; click++) {
            // The log is cleared each round so only this click's ad request counts; clicks 2 and 4
            // must log one, clicks 1 and 3 must not.
            ShadowLog.clear();
            main.findViewById(R.id.img_album).performClick();
            boolean asked = ShadowLog.getLogsForTag("StartAppAd").size() > 0;
            assertEquals("click " + click, click % 2 == 0, asked);
            // The album opens on every click, whether or not an ad was requested.
            assertTrue(started(main).contains(ViewAlbumActivity.class.getName()));
        }
    }
}
