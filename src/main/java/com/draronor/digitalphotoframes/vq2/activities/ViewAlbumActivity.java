package com.draronor.digitalphotoframes.vq2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.adapter.SquareImageAdapter;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.draronor.digitalphotoframes.vq2.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the pictures saved by the edit screen (ImageUtils' album folder), newest first. A tap
 * opens the picture in PreviewActivity.
 */
public class ViewAlbumActivity extends AppCompatActivity {

    /**
     * Kept in the grid's order and filled only in onCreate, so pictures saved while this screen is
     * open show up on the next visit.
     */
    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        File[] saved = ImageUtils.getAlbumFolder(getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder does not exist yet or can't be read; the grid then
        // starts empty.
        if (saved != null)
            Collections.addAll(files, saved);
        // Newest first; pictures saved within the same clock tick fall back to the later name first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped for descending order: a at 2000 ms and b at 1000 ms
                // give Long.compare(1000, 2000) = -1, so a comes first.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });

        // Picasso needs the file:// scheme to load a local path.
        ArrayList<String> urls = new ArrayList<>();
        for (File file : files)
            urls.add("file://" + file.getAbsolutePath());

        SquareImageAdapter adapter = new SquareImageAdapter(this, urls);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent previewIntent = new Intent(ViewAlbumActivity.this, PreviewActivity.class);
                previewIntent.putExtra("filepath", files.get(position).getAbsolutePath());
                startActivity(previewIntent);
            }
        });
        ((GridView) findViewById(R.id.gridview)).setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
