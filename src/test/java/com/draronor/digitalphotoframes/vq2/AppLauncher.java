/*
 * Drives the home screen end to end and records what a user would see. It waits for the
 * data-dependent layout, lets image loading settle for a fixed time, renders the window's decor
 * view into a bitmap and walks the view tree for visible text.
 */
package com.draronor.digitalphotoframes.vq2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.digitalphotoframes.vq2.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start (./start.sh, not part of the test run): opens the home screen under Robolectric as a
 * user opens it, online, against the running backend stand-in; waits for the app data, saves a
 * screenshot to target/screenshot.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // moreLayout becoming visible is the signal that the app data has arrived.
        Harness.waitFor("the app data", () -> main.findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE);
        long end = System.currentTimeMillis() + 3000;
        // A time-based condition turns waitFor into a fixed three-second pause for the logo
        // downloads.
        Harness.waitFor("the related apps' logos", () -> System.currentTimeMillis() > end);
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it covers the whole window including
        // the toolbar.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen (target/screenshot.png):");
        print(screen);
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so text inside hidden groups is skipped; buttons are
        // TextViews, so their labels print too.
        if (view instanceof TextView && view.isShown()) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
