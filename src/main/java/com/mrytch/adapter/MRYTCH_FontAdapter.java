/*
 * Backs a RecyclerView of font samples: each row is a code-built TextView reading Abc, drawn in
 * the font file at FontStyle/ plus the name at its position. The context must be the
 * MRYTCH_AddText screen, because a tap casts it to that type and calls setFont with the row's
 * position.
 */
package com.mrytch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldaren.valentinephotovideomaker.MRYTCH_AddText;

/**
 * Lists the fonts in assets FontStyle/, each as a sample drawn in that font. A tap sets the font
 * on the MRYTCH_AddText that owns the list.
 */
public class MRYTCH_FontAdapter extends RecyclerView.Adapter<MRYTCH_FontAdapter.ViewHolder> {
    private final Context context;
    private final String[] fonts;

    public MRYTCH_FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView sample = new TextView(context);
        // Padding is in raw pixels, while setTextSize(float) takes scaled pixels.
        sample.setPadding(24, 16, 24, 16);
        sample.setTextSize(20);
        sample.setText("Abc");
        return new ViewHolder(sample);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TextView sample = (TextView) holder.itemView;
        // Each bind loads the typeface from assets again, and the click listener is set anew so
        // that a recycled row reports its current position.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "FontStyle/" + fonts[position]));
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MRYTCH_AddText) context).setFont(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
