/*
 * Downloads the sticker catalogue in the background, keeps only entries whose ids the local
 * DatabaseHelper does not know yet, and shows their images in a grid. onCreate builds the request
 * URL and starts the load. The loader's callback runs on the main thread, fills the two lists and
 * attaches an adapter with this activity as its click listener. A tap ends the screen with that
 * sticker's id and URL as the result.
 */
package com.draronor.digitalphotoframes.vq2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.draronor.digitalphotoframes.vq2.R;
import com.draronor.digitalphotoframes.vq2.adapter.SquareImageAdapter;
import com.draronor.digitalphotoframes.vq2.data.DatabaseHelper;
import com.draronor.digitalphotoframes.vq2.data.FrameListLoader;
import com.draronor.digitalphotoframes.vq2.listener.OnItemClickListener;
import com.draronor.digitalphotoframes.vq2.tracking.AdManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists remote stickers that are not yet stored locally. Picking one returns its id and URL to
 * the caller, which stores it.
 */
public class StickersActivity extends AppCompatActivity implements OnItemClickListener {

    private DatabaseHelper frameStore;

    /**
     * Parallel lists: index i in both describes the same sticker, in grid order.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    private ArrayList<String> stickerUrls = new ArrayList<>();

    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView below, or the window raises an
        // error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdManager.getInstance(this).showAd(this);
        setContentView(R.layout.activity_stickers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        frameStore = new DatabaseHelper(this);
        gridView = findViewById(R.id.gridview);
        // The spinner stays until the callback runs, whatever the outcome.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // The request URL is the prefix stored under api_url in the QuickFrameShared preferences,
        // with the package name appended.
        loadStickers(this, getSharedPreferences("QuickFrameShared", MODE_PRIVATE).getString("api_url", "") + getPackageName());
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The cast unboxes the Integer; without it Java picks the Serializable overload, and a
        // caller reading getIntExtra would not find an int.
        intent.putExtra("id", (int) stickerIds.get(position));
        intent.putExtra("sticker", stickerUrls.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The response holds "data", which contains "url" (base URLs) and "Stickers" (entries). Each
     * sticker URL is url.stickers plus its sticker_name.
     */
    private void loadStickers(final Context context, String url) {
        new FrameListLoader(new FrameListLoader.Callback() {
            @Override
            public void onResult(String result) {
                try {
                    // data is read as a string and parsed again for each of the two lookups below.
                    String data = new JSONObject(result).getString("data");
                    String stickerUrl = new JSONObject(data).getJSONObject("url").getString("stickers");
                    JSONArray stickers = new JSONObject(data).getJSONArray("Stickers");

                    // An entry missing id or sticker_name throws and leaves the loop, so no
                    // adapter is set, even for entries already added.
                    for (int i = 0; i < stickers.length(); i++) {
                        JSONObject sticker = stickers.getJSONObject(i);
                        // Only offer stickers that are not stored locally yet
                        if (frameStore.getStickerId(sticker.getInt("id")) == 0) {
                            stickerIds.add(sticker.getInt("id"));
                            stickerUrls.add(stickerUrl + sticker.getString("sticker_name"));
                        }
                    }

                    // The adapter is built from stickerUrls in list order, which onItemClick
                    // relies on to index both lists by grid position.
                    SquareImageAdapter gridAdapter = new SquareImageAdapter(context, stickerUrls);
                    gridAdapter.setListener(StickersActivity.this);
                    gridView.setAdapter(gridAdapter);
                } catch (JSONException e) {
                    // On malformed JSON the grid gets no adapter and stays empty.
                    e.printStackTrace();
                }
                // Runs after both the success path and the JSON failure path; a failed download
                // arrives as an empty string, fails to parse and also ends here.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }).execute(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving through the up button sets no result, so the caller receives
                // RESULT_CANCELED.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
