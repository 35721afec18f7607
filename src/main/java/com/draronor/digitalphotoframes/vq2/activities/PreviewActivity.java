/*
 * Decodes the file path passed in the launching intent and shows the picture in one image view.
 */
package com.draronor.digitalphotoframes.vq2.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.draronor.digitalphotoframes.vq2.R;

/**
 * Shows the picture stored at the "filepath" extra.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView previewImage = findViewById(R.id.preview_image);
        // decodeFile gives null for a missing or unreadable file, which leaves the view empty
        // instead of failing.
        previewImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filepath")));
    }
}
