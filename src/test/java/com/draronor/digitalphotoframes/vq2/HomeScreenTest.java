package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.digitalphotoframes.vq2.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        Harness.startBackend();
    }

    @Test
    public void onlineStartLoadsAppData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = main.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
        Harness.waitFor("related apps", () -> main.findViewById(R.id.moreLayout).getVisibility() == View.VISIBLE);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertTrue(prefs.getString("api_url", "").endsWith("/app/"));
        assertEquals(3, prefs.getInt("ad_count", 0));
        assertNotNull(Harness.findByText(strip, "Grey Square"));
    }
}
