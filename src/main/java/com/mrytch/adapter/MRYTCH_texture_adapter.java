/*
 * Backs a RecyclerView of texture swatches, each a square ImageView that shows the asset at
 * texture/ plus the name at its position, stretched to fit. The context must be the MRYTCH_AddText
 * screen: a tap casts it to that type and calls texture_image_fill with the row's position.
 */
package com.mrytch.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldaren.valentinephotovideomaker.MRYTCH_AddText;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the textures in assets texture/. A tap fills the text of the MRYTCH_AddText that owns the
 * list with that texture.
 */
public class MRYTCH_texture_adapter extends RecyclerView.Adapter<MRYTCH_texture_adapter.ViewHolder> {
    private final Context context;
    private final String[] textures;

    public MRYTCH_texture_adapter(Context context, String[] textures) {
        this.context = context;
        this.textures = textures;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView swatch = new ImageView(context);
        // 72 by 72 raw pixels, not scaled by screen density; FIT_XY stretches the whole texture
        // into that square.
        swatch.setLayoutParams(new RecyclerView.LayoutParams(72, 72));
        swatch.setPadding(8, 8, 8, 8);
        swatch.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageView swatch = (ImageView) holder.itemView;
        try (InputStream in = context.getAssets().open("texture/" + textures[position])) {
            swatch.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clearing on failure keeps a recycled swatch from showing the texture of its previous
            // row, since each bind decodes the full asset afresh.
            swatch.setImageBitmap(null);
        }
        // Set on each bind so that the captured position matches the row now shown.
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MRYTCH_AddText) context).texture_image_fill(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return textures.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
