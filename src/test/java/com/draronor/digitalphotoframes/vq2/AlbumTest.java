/*
 * Robolectric test of the album flow. It saves two edited pictures, opens the album from the home
 * screen, and checks that the first grid cell is the later save and leads to PreviewActivity with
 * that picture's path.
 */
package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.draronor.digitalphotoframes.vq2.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void albumListsSavedPicturesNewestFirstAndOpensOne() throws Exception {
        Harness.startBackend();
        EditActivity edit = Harness.openEditor(EditScreenTest.PHOTO);
        EditScreenTest.save(edit);
        // Puts a gap between the saves so their timestamps differ and the second file sorts first.
        Thread.sleep(10);
        String newest = EditScreenTest.save(edit);
        Activity main = MainActivity.activity;
        main.findViewById(R.id.img_album).performClick();
        ViewAlbumActivity album = Robolectric.buildActivity(ViewAlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        GridView grid = album.findViewById(R.id.gridview);
        Harness.waitFor("album", () -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        Intent[] preview = new Intent[1];
        // getNextStartedActivity returns null until an activity start is recorded, so the lookup
        // is polled.
        Harness.waitFor("preview", () -> (preview[0] = shadowOf(album).getNextStartedActivity()) != null);
        assertEquals(PreviewActivity.class.getName(), preview[0].getComponent().getClassName());
        assertEquals(newest, preview[0].getStringExtra("filepath"));
    }
}
