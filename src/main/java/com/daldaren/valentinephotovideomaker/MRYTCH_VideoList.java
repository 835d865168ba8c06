/*
 * Lists every entry of the creations folder in a thumbnail grid, newest first by last-modified
 * time. creationsFolder is also the folder that MRYTCH_ImageSelectActivity passes to the editor
 * for saving, so both screens use one path.
 */
package com.daldaren.valentinephotovideomaker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.mrytch.adapter.MRYTCH_ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My creation: the pictures in the creations folder, newest first.
 */
public class MRYTCH_VideoList extends Activity {

    /** The creations folder, Pictures/app_name. */
    static File creationsFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrytch_activity_video_list);
        // Null when the folder is missing or unreadable, which leaves the list empty and the empty
        // view showing.
        File[] files = creationsFolder(this).listFiles();
        ArrayList<String> creations = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped for descending order, and Long.compare avoids the
                    // overflow that a subtraction cast to int could give; a file changed 60 s
                    // later sorts first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                creations.add(file.getPath());
            }
        }
        GridView grid = findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.empty));
        grid.setAdapter(new MRYTCH_ImageAdapter(this, creations));
    }
}
