/*
 * Drives the edit screen end to end under Robolectric. Each test reaches it through
 * Harness.openEditor, which picks and crops a one-colour picture on the home screen, then clicks
 * panel buttons and checks pixels of the photo, frame, sticker layer, saved files and wallpaper.
 * Remote frames and stickers come from the local backend that setUp starts, and url builds their
 * addresses from the remoteconfig.url property, so setUp must run before any url call. Async
 * loading is awaited with Harness.waitFor, and colours are compared with near because scaled or
 * compressed pixels drift a little. The instance helpers read the edit field, so each test must
 * assign it first.
 */
package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.draronor.digitalphotoframes.vq2.activities.*;
import com.draronor.digitalphotoframes.vq2.data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
    /**
     * PHOTO is the colour of the picked picture; PASTEL and OLIVE are the colours expected from
     * the downloaded frame and sticker files the backend serves, so they must match those files.
     */
    static final int PHOTO = Color.rgb(90, 140, 200), PASTEL = Color.rgb(255, 153, 153), OLIVE = Color.rgb(115, 115, 0);
    /**
     * Exact toast text expected when a more-frames or more-stickers button is clicked with no
     * active network; any wording change in the app breaks both checks.
     */
    static final String OFFLINE = "No internet connection. Turn on your internet, then try again.";
    /**
     * Assigned by each test; click, strip and composed look their views up in it.
     */
    EditActivity edit;

    @Before
    public void setUp() throws Exception {
        // Starts the backend at most once per JVM and restores remoteconfig.url on every test,
        // since HomeScreenTest points that global property at a closed port.
        Harness.startBackend();
    }

    @Test
    public void opensWithPictureThatTouchesMoveAndZoom() throws Exception {
        // The editor must show the very bitmap held in SharedBitmap.sourceBitmap, with the picked
        // colour still at its centre.
        edit = Harness.openEditor(PHOTO);
        ImageView photo = edit.findViewById(R.id.touch_imageview);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(SharedBitmap.sourceBitmap, shown);
        assertEquals(PHOTO, Harness.centre(shown));
        // Copied before any touch so the final assertion can show that gestures on the photo leave
        // the frame's matrix unchanged.
        Matrix frame = new Matrix(((ImageView) edit.findViewById(R.id.imageFrame)).getImageMatrix());
        // A one-finger drag from (100,100) to (130,150) must translate the photo matrix by exactly
        // (30,50), which holds only if the translation starts at zero.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 150);
        touch(photo, MotionEvent.ACTION_UP, 130, 150);
        float[] m = new float[9];
        photo.getImageMatrix().getValues(m);
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(50, m[Matrix.MTRANS_Y], 0.01);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down with pointer index 1 packed into the action bits; the two
        // fingers start 100 px apart at (100,100) and (200,100).
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        // Moving them to (50,100) and (250,100) spreads them 200 px apart, twice the starting 100,
        // so the expected scale is 2.
        touch(photo, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        photo.getImageMatrix().getValues(m);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);
        assertEquals(frame, ((ImageView) edit.findViewById(R.id.imageFrame)).getImageMatrix());
    }

    @Test
    public void photoButtonReplacesPicture() throws Exception {
        edit = Harness.openEditor(PHOTO);
        // The photo button offers Camera then Gallery; item 1 is Gallery, and its pick intent is
        // answered with a green picture file.
        click(R.id.photoSelectClick);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Camera", "Gallery"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Harness.pictureFile(Color.GREEN))));
        // The new picture goes through the crop screen and reaches the source bitmap
        // asynchronously, hence the wait before comparing.
        Harness.crop(edit);
        Harness.waitFor("new picture", () -> Harness.centre(SharedBitmap.sourceBitmap) == Color.GREEN);
        assertEquals(SharedBitmap.sourceBitmap, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.touch_imageview)).getDrawable()).getBitmap());
    }

    @Test
    public void framesPanelListsDownloadedThenBuiltInsAndApplies() throws Exception {
        // A frame stored before the editor opens must be shown as the current frame at start and
        // listed first in the strip.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertFrame(1, url("frames/frame1.png"), url("frame_thumb/frame1.png"));
        edit = Harness.openEditor(PHOTO);
        ImageView frame = edit.findViewById(R.id.imageFrame);
        Harness.waitFor("stored frame shown", () -> near(PASTEL, px(frame)));
        click(R.id.frameClick);
        ViewGroup strip = strip(R.id.thumb_recycler_view);
        // With one downloaded frame stored the strip holds 11 items, that frame first and then the
        // built-in ones.
        assertEquals(11, strip.getChildCount());
        Harness.waitFor("downloaded thumbnail", () -> near(PASTEL, px(strip.getChildAt(0))));
        // Child 9 is a built-in frame; the assertion follows with no wait, so applying a built-in
        // frame must finish within the click.
        strip.getChildAt(9).performClick();
        assertTrue(near(Color.HSVToColor(new float[]{288, 1, .8f}), px(frame)));
    }

    @Test
    public void moreFramesStoresAppliesAndListsPick() throws Exception {
        edit = Harness.openEditor(PHOTO);
        click(R.id.frameClick);
        // Request code 5 must be what the editor uses for the frames screen; the returned screen
        // is built from the exact intent the editor started.
        Activity frames = openForResult(R.id.more_frames, 5, FramesActivity.class);
        GridView grid = frames.findViewById(R.id.gridview);
        // The backend lists three frames and the grid fills only after its async fetch.
        Harness.waitFor("frames grid", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        Harness.waitFor("pick", frames::isFinishing);
        // The frames screen is a separately built activity, so its result code and data are handed
        // to the editor by hand.
        shadowOf(edit).receiveResult(new Intent(edit, FramesActivity.class), shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        DatabaseHelper db = new DatabaseHelper(edit);
        // The pick is stored under id 1 before the frame is applied.
        assertEquals(1, db.getFrameId(1));
        Harness.waitFor("frame applied", () -> near(PASTEL, px(edit.findViewById(R.id.imageFrame))));
        ViewGroup strip = strip(R.id.thumb_recycler_view);
        assertEquals(11, strip.getChildCount());
        Harness.waitFor("thumbnail first", () -> near(PASTEL, px(strip.getChildAt(0))));

        // With all three listed frames now stored, the checks move to the frames screen's
        // related-apps section.
        db.insertFrame(2, url("frames/frame2.png"), url("frame_thumb/frame2.png"));
        db.insertFrame(3, url("frames/frame3.png"), url("frame_thumb/frame3.png"));
        // The frames screen reads the static MainActivity.relatedApps list, so this waits until
        // the home screen launched inside openEditor has filled it.
        Harness.waitFor("related apps", () -> MainActivity.relatedApps.size() > 2);
        frames = openForResult(R.id.more_frames, 5, FramesActivity.class);
        View more = frames.findViewById(R.id.moreLayout);
        Harness.waitFor("related apps shown", () -> more.getVisibility() == View.VISIBLE);
        ((ViewGroup) ((ViewGroup) frames.findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        // Clicking the first related app's thumbnail must open its market details page.
        assertEquals("market://details?id=com.example.yellowcircle", shadowOf(frames).getNextStartedActivity().getDataString());

        // With no active network the more-frames button must answer with the OFFLINE toast.
        Harness.setOffline();
        click(R.id.more_frames);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void effectsPanelAppliesFilterAndNumberedEffects() throws Exception {
        edit = Harness.openEditor(PHOTO);
        click(R.id.effectClick);
        ViewGroup strip = strip(R.id.effect_recycler_view);
        // The strip fills asynchronously with 16 effects, Original first and Gotham last.
        Harness.waitFor("effects", () -> strip.getChildCount() == 16);
        assertNotNull(Harness.findByText(strip.getChildAt(0), "Original"));
        assertNotNull(Harness.findByText(strip.getChildAt(15), "Gotham"));
        ImageView photo = edit.findViewById(R.id.touch_imageview);
        ((View) Harness.findByText(strip, "StarLit").getParent()).performClick();
        // Each effect must change the pixel sampled at (5,5), and two different effects must give
        // different pixels.
        int starlit = px(photo);
        assertNotEquals(PHOTO, starlit);
        ((View) Harness.findByText(strip, "Gray").getParent()).performClick();
        assertNotEquals(PHOTO, px(photo));
        assertNotEquals(starlit, px(photo));
    }

    @Test
    public void stickersPanelAddsBuiltInAndDownloaded() throws Exception {
        // A stored sticker is listed first, before the built-in stickers, giving 11 items.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertSticker(1, url("stickers/sticker1.png"));
        edit = Harness.openEditor(PHOTO);
        click(R.id.stickerClick);
        ViewGroup strip = strip(R.id.sticker_recycler_view);
        assertEquals(11, strip.getChildCount());
        // Child 2 is a built-in sticker, drawn at once into the sticker view, whose centre takes
        // the sticker's colour.
        strip.getChildAt(2).findViewById(R.id.imgEffect).performClick();
        assertTrue(near(Color.HSVToColor(new float[]{54, 1, .8f}), Harness.centre(composed())));
        strip.getChildAt(0).findViewById(R.id.imgEffect).performClick();
        // The downloaded sticker at child 0 has to be fetched, so only it needs a wait.
        Harness.waitFor("downloaded sticker", () -> near(OLIVE, Harness.centre(composed())));
    }

    @Test
    public void moreStickersReturnsStoredAddedListedPick() throws Exception {
        edit = Harness.openEditor(PHOTO);
        click(R.id.stickerClick);
        // Request code 6 must be what the editor uses for the stickers screen.
        Activity stickers = openForResult(R.id.more_stickers, 6, StickersActivity.class);
        GridView grid = stickers.findViewById(R.id.gridview);
        Harness.waitFor("stickers grid", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        Harness.waitFor("pick", stickers::isFinishing);
        // The picked sticker comes back with its id under "id" and its download address under
        // "sticker".
        Intent data = shadowOf(stickers).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertEquals(1, data.getIntExtra("id", 0));
        assertEquals(url("stickers/sticker1.png"), data.getStringExtra("sticker"));
        shadowOf(edit).receiveResult(new Intent(edit, StickersActivity.class), Activity.RESULT_OK, data);
        // Receiving the result stores the sticker under id 1 before it is added.
        assertEquals(1, new DatabaseHelper(edit).getStickerId(1));
        Harness.waitFor("sticker added", () -> near(OLIVE, Harness.centre(composed())));
        ViewGroup strip = strip(R.id.sticker_recycler_view);
        assertEquals(11, strip.getChildCount());
        // The first strip item must now show the downloaded sticker, sampled at (48,48) rather
        // than px's default corner.
        Harness.waitFor("listed first", () -> near(OLIVE, px(strip.getChildAt(0).findViewById(R.id.imgEffect), 48, 48)));
        // A second visit must list only the two stickers not yet stored.
        GridView left = openForResult(R.id.more_stickers, 6, StickersActivity.class).findViewById(R.id.gridview);
        Harness.waitFor("stored not offered", () -> left.getChildCount() == 2);

        Harness.setOffline();
        click(R.id.more_stickers);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperSavesComposedPicture() throws Exception {
        edit = Harness.openEditor(PHOTO);
        click(R.id.stickerClick);
        // Child 1 is a built-in sticker, added so the wallpaper holds photo, frame and sticker.
        strip(R.id.sticker_recycler_view).getChildAt(1).findViewById(R.id.imgEffect).performClick();
        click(R.id.setWallClick);
        // Setting the wallpaper also saves exactly one picture in this folder; listFiles returns
        // null if the folder is missing, which fails here with a NullPointerException rather than
        // at the length check.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Digital Photo Frames").listFiles();
        assertEquals(1, saved.length);
        // The system wallpaper must be the composed picture: frame colour near the corner, photo
        // at (50,50) and the sticker at the centre.
        Bitmap wall = shadowOf(WallpaperManager.getInstance(edit)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(near(Color.rgb(204, 0, 0), wall.getPixel(5, 5)));
        assertTrue(near(PHOTO, wall.getPixel(50, 50)));
        assertTrue(near(Color.HSVToColor(new float[]{54, 1, .8f}), Harness.centre(wall)));
    }

    @Test
    public void doneSavesAndOpensPreview() throws Exception {
        edit = Harness.openEditor(PHOTO);
        // Done must save the picture, toast success and start the preview with the saved path.
        String path = save(edit);
        assertEquals("Saved image successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(path).isFile());
        // The preview screen is built from the saved path alone, so its pixel proves the file on
        // disk holds the photo.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("filepath", path)).setup().get();
        assertTrue(near(PHOTO, px(preview.findViewById(R.id.preview_image), 50, 50)));
    }

    @Test
    public void backClosesPanelThenLeaves() throws Exception {
        edit = Harness.openEditor(PHOTO);
        click(R.id.stickerClick);
        // The first back press only closes the open sticker panel; the second finishes the editor.
        edit.onBackPressed();
        assertEquals(View.GONE, edit.findViewById(R.id.stickerLayout).getVisibility());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void badBackendAnswerLeavesGridsEmpty() throws Exception {
        // Points api_url at a path with no usable answer; both list screens must still hide their
        // progress bar and leave the grid without an adapter.
        RuntimeEnvironment.getApplication().getSharedPreferences("QuickFrameShared", 0).edit().putString("api_url", url("none/")).commit();
        for (Class<? extends Activity> c : new Class[]{FramesActivity.class, StickersActivity.class}) {
            Activity a = Robolectric.buildActivity(c).setup().visible().get();
            Harness.waitFor("answer", () -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertNull(((GridView) a.findViewById(R.id.gridview)).getAdapter());
        }
    }

    /**
     * Clicks Done, checks the next started activity is the preview screen, and returns the path it
     * received in its "filepath" extra.
     */
    static String save(EditActivity edit) {
        edit.findViewById(R.id.doneClick).performClick();
        Intent preview = shadowOf(edit).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview.getStringExtra("filepath");
    }

    /**
     * Counts colours as the same when the summed channel differences stay below 20, ignoring
     * alpha; for example rgb(204,0,0) against rgb(210,5,3) differs by 6+5+3=14, so it is near.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 20;
    }

    /**
     * Turns the config address into a file address by replacing "config", so ".../config" becomes
     * ".../files/frames/frame1.png"; replace changes every occurrence, so "config" must appear
     * only once in the address.
     */
    static String url(String file) {
        return System.getProperty("remoteconfig.url").replace("config", "files/" + file);
    }

    static int px(View v) {
        // Samples (5,5), near the top-left corner of the view's bitmap.
        return px(v, 5, 5);
    }

    /**
     * Returns 0 when the drawable is not a BitmapDrawable, so waitFor loops keep polling instead
     * of failing on a cast; the view itself must be an ImageView.
     */
    static int px(View v, int x, int y) {
        Object d = ((ImageView) v).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(x, y) : 0;
    }

    void click(int id) {
        edit.findViewById(id).performClick();
    }

    ViewGroup strip(int id) {
        // The view with this id wraps the list; its first child is the ViewGroup whose children
        // are the laid-out items.
        return (ViewGroup) ((ViewGroup) edit.findViewById(id)).getChildAt(0);
    }

    /**
     * Draws the sticker view into a bitmap of its laid-out size; it needs the activity laid out,
     * as openEditor's visible() ensures, since a zero width or height makes createBitmap throw.
     */
    Bitmap composed() {
        View v = edit.findViewById(R.id.sticker_view);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Clicks the button, checks the editor asked for a result with the given code and target, then
     * builds that screen from the same intent so its extras carry over; the caller must still hand
     * the result back.
     */
    Activity openForResult(int button, int code, Class<? extends Activity> screen) {
        click(button);
        ShadowActivity.IntentForResult req = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(code, req.requestCode);
        assertEquals(screen.getName(), req.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, req.intent).setup().visible().get();
    }

    /**
     * Builds one MotionEvent from x,y pairs, one pointer per pair with ids 0 to n-1, and
     * dispatches it through the view's touch handling; for example (50,100,250,100) gives two
     * pointers, and an odd trailing value is dropped.
     */
    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
