/*
 * A BaseAdapter over a list of picture paths for a GridView. getView builds square ImageViews and
 * decodes a thumbnail on every call, keeping nothing between calls. Each decode reads through
 * open() twice, once for bounds and once for pixels, so an override of open() must return a fresh
 * stream each time.
 */
package com.mrytch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows pictures in a grid, each decoded at thumbnail size when it is shown. Pictures are files;
 * override open() to read them from elsewhere.
 */
public class MRYTCH_ImageAdapter extends BaseAdapter {
    private static final int THUMB_SIZE = 200;
    private final Context context;
    private final List<String> paths;

    public MRYTCH_ImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    protected InputStream open(String path) throws IOException {
        return new FileInputStream(path);
    }

    /**
     * Decodes the picture with the largest power-of-two sample size that keeps its shorter side at
     * least THUMB_SIZE, or null when it cannot be read.
     */
    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles while one more halving still leaves the shorter side at THUMB_SIZE or more:
            // for 1600x1200, 1200/2=600 and 1200/4=300 pass but 1200/8=150 fails, so the sample
            // size is 4 and the result is 400x300. Unreadable bounds leave the sizes at -1, so the
            // sample size stays 1.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView picture = (ImageView) convertView;
        if (picture == null) {
            picture = new ImageView(context);
            // Before layout the grid's width is 0, so the side falls back to THUMB_SIZE; otherwise
            // three cells fill a row.
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : THUMB_SIZE;
            picture.setLayoutParams(new AbsListView.LayoutParams(side, side));
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A null thumbnail clears a recycled view rather than leaving its old picture showing.
        picture.setImageBitmap(thumbnail(paths.get(position)));
        return picture;
    }
}
