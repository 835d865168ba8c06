/*
 * Collects every image file under the public DCIM and Pictures folders and shows them as
 * thumbnails. A tap starts the photo editor for a result, passing the picked path and a new output
 * path in the creations folder. Only a RESULT_OK answer to that request moves on to My creation;
 * any other answer leaves this grid showing.
 */
package com.daldaren.valentinephotovideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mrytch.adapter.MRYTCH_ImageAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the photos under DCIM and Pictures; a tapped one opens in the photo editor, and what the
 * editor saves is then shown in My creation.
 */
public class MRYTCH_ImageSelectActivity extends Activity {
    /**
     * The request code that onActivityResult matches to know the answer came from the editor.
     */
    static final int REQUEST_EDIT = 1;
    /**
     * Filled once in onCreate, DCIM first and then Pictures; the adapter and the click handler
     * both index it by grid position.
     */
    ArrayList<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrytch_activity_image_select);
        addPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        addPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        GridView grid = findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.empty));
        grid.setAdapter(new MRYTCH_ImageAdapter(this, photos));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File folder = MRYTCH_VideoList.creationsFolder(MRYTCH_ImageSelectActivity.this);
                // Made before the editor starts so that the output path's folder exists; mkdirs
                // does nothing when the folder is already there.
                folder.mkdirs();
                Intent intent = new Intent(MRYTCH_ImageSelectActivity.this, MRYTCH_PhotoEditorActivity.class);
                intent.putExtra("mpath", photos.get(position));
                // The name is the current time in milliseconds, so each edit gets a file of its
                // own.
                intent.putExtra("output", new File(folder, System.currentTimeMillis() + ".jpg").getPath());
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
    }

    /** Adds the .jpg, .jpeg and .png files in the folder and its subfolders. */
    private void addPhotos(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that extensions match in any case, e.g. b.JPEG is kept; the creations
            // folder is under Pictures, so saved edits are listed here too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getPath());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MRYTCH_VideoList.class));
        }
    }
}
