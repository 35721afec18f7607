/*
 * Checks the exit screen a user reaches by pressing back on the home screen: its no, home and yes
 * controls, and its related-apps grid online and offline. open builds ExitActivity from the intent
 * MainActivity started on back, so each call needs a fresh back press on the same home screen. Yes
 * must finish both screens, while no and home finish only the exit screen.
 */
package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.draronor.digitalphotoframes.vq2.activities.ExitActivity;
import com.draronor.digitalphotoframes.vq2.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    /** The exit screen as a user reaches it: the home screen, then back. */
    private static ExitActivity open(MainActivity main) {
        // The back press queues the exit screen's intent; nextStarted skips the permission
        // requests the home screen queued at launch.
        main.onBackPressed();
        return Robolectric.buildActivity(ExitActivity.class, Harness.nextStarted(main)).setup().get();
    }

    @Test
    public void yesClosesHomeAndExitNoAndHomeReturn() {
        // Offline, so this needs no backend and no wait for app data.
        Harness.setOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExitActivity exit = open(main);
        exit.findViewById(R.id.noClick).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());
        exit = open(main);
        shadowOf(exit).clickMenuItem(android.R.id.home);
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());
        exit = open(main);
        exit.findViewById(R.id.yesClick).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlineRelatedAppsGridAndCard() throws Exception {
        // Needs the backend, and waits until the home screen shows its more-apps section before
        // opening the exit screen.
        Harness.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.waitFor("app data", () -> main.findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE);
        ExitActivity exit = open(main);
        GridView grid = exit.findViewById(R.id.gridview);
        // The grid fills asynchronously with three related apps, the first titled Violet Triangle.
        Harness.waitFor("the grid", () -> grid.getChildCount() == 3);
        assertEquals("Violet Triangle", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Intent app = Harness.nextStarted(exit);
        assertEquals("market://details?id=com.example.violettriangle", app.getDataString());
        // Store pages opened from the exit screen must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        exit.findViewById(R.id.card_view).performClick();
        // The card opens the publisher's market search, and the more-apps notice stays hidden
        // online.
        assertEquals("market://search?q=pub:Backend+Stand-in", Harness.nextStarted(exit).getDataString());
        assertEquals(View.GONE, exit.findViewById(R.id.moreAppText).getVisibility());
    }

    @Test
    public void offlineShowsTheMoreAppsNotice() {
        Harness.setOffline();
        ExitActivity exit = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Offline, the notice shows and the grid gets no adapter.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.moreAppText).getVisibility());
        assertNull(((GridView) exit.findViewById(R.id.gridview)).getAdapter());
    }
}
