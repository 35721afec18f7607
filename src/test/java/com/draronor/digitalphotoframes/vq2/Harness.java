/*
 * Shared helpers for the Robolectric tests. startBackend runs a separate Java process that serves
 * config and files and sets remoteconfig.url to it; waitFor pumps the main looper while background
 * work finishes; openEditor repeats the user's path from the home screen through the crop screen
 * to the edit screen. The only state is configUrl, so the backend starts at most once per JVM and
 * later calls just restore the property.
 */
package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.draronor.digitalphotoframes.vq2.activities.EditActivity;
import com.draronor.digitalphotoframes.vq2.activities.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in, waiting for async work, and finding views by text. */
public final class Harness {

    /**
     * Null until the backend answers; set and read only inside the synchronized startBackend.
     */
    private static String configUrl;

    private Harness() {
    }

    /** Starts the backend stand-in once per test JVM and points remote config at it. */
    public static synchronized void startBackend() throws Exception {
        if (configUrl == null) {
            int port;
            // Binding port 0 lets the OS pick a free port, released again before the child process
            // binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + "/bin/java";
            // Runs Backend.java through the JDK's single-file source launcher with the port as
            // argument; inheritIO sends its output to the test log.
            final Process process = new ProcessBuilder(java, "stubs/backend/Backend.java", String.valueOf(port))
                    .inheritIO().start();
            // The child process is destroyed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Tries to connect every 100 ms for up to 30 s until the child listens, then rethrows
            // the last connection error.
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(100);
                }
            }
            configUrl = "http://127.0.0.1:" + port + "/config";
        }
        // Set on every call, because tests may point the property elsewhere.
        System.setProperty("remoteconfig.url", configUrl);
    }

    public static void setOffline() {
        // Clearing the active network info makes connectivity checks in the app see no network.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper (and its clock) while background threads work, until done. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 s. Each round advances the main looper's clock by 100 ms, running due
        // tasks, then sleeps 20 ms so background threads can progress; a task posted with a 250 ms
        // delay runs in the third round.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Runs whatever was posted as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root whose text is the given text. */
    public static View findByText(View root, String text) {
        // Searches depth first, children in index order; contentEquals compares any CharSequence,
        // styled text included, character by character.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A picture file of one colour, as a gallery or camera app would leave it. */
    public static File pictureFile(int color) throws IOException {
        // A 400x300 PNG, lossless, so the centre pixel keeps the exact colour.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The next activity that the activity started, passing over permission requests. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Recursively drops permission-request intents; returns null once the queue is empty.
        return intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) ? nextStarted(activity) : intent;
    }

    /** Runs the crop screen that the activity started and hands its result back to the activity. */
    public static void crop(Activity activity) {
        // Takes the next started intent, so it must run right after the activity starts the crop
        // screen; clicking Crop produces the result handed back.
        Intent request = shadowOf(activity).getNextStartedActivity();
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, request).setup();
        findByText(crop.get().getWindow().getDecorView(), "Crop").performClick();
        shadowOf(activity).receiveResult(request, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
    }

    public static void grantPermissions() {
        // Granted up front so camera, gallery and saving flows do not stop at permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * As a user opens the edit screen: the home screen's gallery button, a picked picture of one
     * colour, the crop screen, then the edit screen that the home screen starts.
     */
    public static EditActivity openEditor(int color) throws Exception {
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gallery button starts a pick intent, answered with a one-colour picture file.
        main.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile(color))));
        crop(main);
        // The edit screen is made visible so its views are laid out, which size-dependent checks
        // need.
        return Robolectric.buildActivity(EditActivity.class, awaitEditor(main)).setup().visible().get();
    }

    /** Waits until the home screen starts the edit screen with the cropped picture. */
    public static Intent awaitEditor(MainActivity main) throws InterruptedException {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        // Each poll takes one intent off the queue and the first non-null one ends the wait, so
        // the next real start must be the editor.
        waitFor("the edit screen", () -> (started[0] = nextStarted(main)) != null);
        assertEquals(EditActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static int centre(Bitmap bitmap) {
        // For 400x300 this samples (200,150); for odd sizes integer division picks the pixel just
        // past the middle.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
