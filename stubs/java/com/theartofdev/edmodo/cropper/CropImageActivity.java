// Stand-in for the image cropper library's crop screen: shows the picture given as the intent
// data with a Crop button, which keeps the centred window inset by a tenth on each side, writes
// it as a PNG to the cache folder and returns RESULT_OK with the file's Uri as the intent data.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // With no result set, the caller gets RESULT_CANCELED; the library returns its own
            // error code instead.
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        layout.addView(crop);
        setContentView(layout);
    }

    private void crop() {
        int w = picture.getWidth(), h = picture.getHeight();
        // A 1000 by 600 picture keeps 800 by 480 from (100, 60); the library lets the user pick
        // this window.
        Bitmap cropped = Bitmap.createBitmap(picture, w / 10, h / 10, w - 2 * (w / 10), h - 2 * (h / 10));
        try {
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
