package com.draronor.digitalphotoframes.vq2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.draronor.digitalphotoframes.vq2.activities.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {

    @Test
    public void opensWithPicture() throws Exception {
        Harness.startBackend();
        EditActivity edit = Harness.openEditor(Color.rgb(90, 140, 200));
        ImageView photo = edit.findViewById(R.id.touch_imageview);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(SharedBitmap.sourceBitmap, shown);
        assertEquals(Color.rgb(90, 140, 200), Harness.centre(shown));
    }
}
