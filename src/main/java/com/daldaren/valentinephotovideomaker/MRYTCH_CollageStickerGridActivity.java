/*
 * Lists the asset files of one sticker folder, picked by the folderName extra, in a grid. A tap
 * decodes the chosen file at full size into the static bmp, answers RESULT_OK and closes. The
 * caller reads bmp after that result, and the next pick overwrites it.
 */
package com.daldaren.valentinephotovideomaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mrytch.adapter.MRYTCH_ImageAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The stickers in assets stickers/ "folderName"; the tapped one is decoded into bmp for the photo
 * editor.
 */
public class MRYTCH_CollageStickerGridActivity extends Activity {
    /**
     * Static so the caller can still read the decoded sticker after this activity finishes; it
     * holds only the latest pick.
     */
    public static Bitmap bmp;
    ArrayList<String> stickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrytch_activity_sticker_grid);
        String folder = "stickers/" + getIntent().getStringExtra("folderName");
        try {
            for (String name : getAssets().list(folder)) {
                stickers.add(folder + "/" + name);
            }
        } catch (IOException e) {
            // An unreadable folder leaves the grid empty.
        }

        GridView grid = findViewById(R.id.grid);
        // Assets are not plain files, so open() is overridden to read each thumbnail through the
        // AssetManager instead of a FileInputStream.
        grid.setAdapter(new MRYTCH_ImageAdapter(this, stickers) {
            @Override
            protected InputStream open(String path) throws IOException {
                return getAssets().open(path);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try (InputStream in = getAssets().open(stickers.get(position))) {
                    bmp = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // A read failure leaves this screen open with no result set.
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
