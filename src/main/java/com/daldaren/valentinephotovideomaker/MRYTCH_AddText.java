/*
 * Lets the user type a line of text in a dialog, style it in the preview TextView txtsayari with a
 * font, a tiled texture, a colour and a size, then renders that view to a bitmap. onCreate lists
 * the FontStyle and texture asset folders, gives the name arrays to two horizontal RecyclerView
 * adapters, and opens the text dialog at once; setFont and texture_image_fill take a position into
 * those same arrays. btnstyle, btnsize and btntext toggle lin1, lin2 and lin3 so that at most one
 * panel is visible. A wake lock is held from onResume until onPause.
 */
package com.daldaren.valentinephotovideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mrytch.adapter.MRYTCH_FontAdapter;
import com.mrytch.adapter.MRYTCH_texture_adapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Screen for entering and styling one text. Done renders the text to a bitmap in
 * MRYTCH_Utils2.bmptext and finishes with RESULT_OK; back finishes with RESULT_FIRST_USER.
 */
public class MRYTCH_AddText extends Activity implements View.OnTouchListener {
    LinearLayout layoutToolbar;

    ImageView btntxtcolor;
    ImageView btnstyle;
    ImageView btntext;
    ImageView btnsize;
    ImageView btndone;
    ImageView btnback;
    LayoutInflater inflater;
    String srt;
    String MainText;
    Point p;
    int width;
    int height;
    int Key_Height;
    LinearLayout main;
    /**
     * Last progress value the size listener saw, so each change can be applied as a delta rather
     * than as an absolute size.
     */
    int saveProgress;
    SeekBar seek;
    PopupWindow popup;
    Button btn;
    String data;
    LinearLayout lin1, lin2, lin3;
    private int currentColor;

    RecyclerView recyclerView;
    MRYTCH_FontAdapter adapter;
    InputStream is;
    String[] liststyle = null;

    String[] listTextShader = null;
    RecyclerView.LayoutManager mLayoutManager;

    TextView txtsayari;
    /**
     * Running text size in sp, moved by seek bar deltas. setProgress(30) runs before the listener
     * is attached, so saveProgress stays 0; a first move to 31 gives 1 + (31 - 0) = 32.
     */
    int textSize = 1;
    int i;
    boolean text = true;
    EditText mMainEditText;
    RecyclerView recyclertextshader;
    Bitmap textureBitmap;
    PowerManager.WakeLock wl;
    LinearLayout textTopLayout;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wl is created at the end of onCreate, which runs before onResume, so it is set here;
        // onPause releases it only if held.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wl.isHeld()) {
            wl.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrytch_activity_addtext);

        btntxtcolor = findViewById(R.id.btntxtcolor);
        btnstyle = findViewById(R.id.btnstyle);
        btntext = findViewById(R.id.btntext);
        btnsize = findViewById(R.id.btnsize);
        btndone = findViewById(R.id.btndone1);
        btnback = findViewById(R.id.btnback12);
        lin1 = findViewById(R.id.lin1);
        lin2 = findViewById(R.id.lin2);
        lin3 = findViewById(R.id.lin3);
        textTopLayout = findViewById(R.id.textTopLayout);
        layoutToolbar = findViewById(R.id.layoutToolbar);
        txtsayari = findViewById(R.id.txtsayari);
        recyclerView = findViewById(R.id.recyclerstyle);
        recyclertextshader = findViewById(R.id.recyclertextshader);
        seek = findViewById(R.id.seek);
        // Must follow the findViewById calls, because it sets layout params on those views.
        SetLayout();
        try {
            // If listing fails the array stays null and is still passed on below.
            liststyle = getAssets().list("FontStyle");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            listTextShader = getAssets().list("texture");
        } catch (IOException e) {
            e.printStackTrace();
        }

        font_style = new ArrayList<>(Arrays.asList(liststyle));
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(MRYTCH_AddText.this, LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // A second LayoutManager is needed, because one LayoutManager instance can be attached to
        // only one RecyclerView.
        mLayoutManager = new LinearLayoutManager(MRYTCH_AddText.this, LinearLayout.HORIZONTAL, false);
        recyclertextshader.setLayoutManager(mLayoutManager);
        adapter = new MRYTCH_FontAdapter(MRYTCH_AddText.this, liststyle);
        recyclerView.setAdapter(adapter);

        TextShaderadapter = new MRYTCH_texture_adapter(MRYTCH_AddText.this, listTextShader);
        recyclertextshader.setAdapter(TextShaderadapter);

        // Opens the entry dialog as soon as the screen appears, so the user starts by typing the
        // text.
        Textdialog();

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // RESULT_FIRST_USER lets the caller tell a back press apart from done, which
                // returns RESULT_OK.
                setResult(RESULT_FIRST_USER, returnIntent);
                finish();

            }
        });
        textTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin1.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                Textdialog();
            }
        });


        btntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin3.getVisibility() == View.VISIBLE) {
                    lin1.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                } else {
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.VISIBLE);
                }
            }
        });

        btntxtcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                // Resets to black on every press, so the picker always opens at black rather than
                // at the last chosen colour.
                currentColor = ContextCompat.getColor(MRYTCH_AddText.this, R.color.black);
                openDialog(true);
            }
        });
        btnsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin2.getVisibility() == View.VISIBLE) {
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                    lin1.setVisibility(View.GONE);
                } else {
                    lin2.setVisibility(View.VISIBLE);
                    lin1.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                }

            }
        });
        btnstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin1.getVisibility() == View.VISIBLE) {
                    lin1.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                    lin2.setVisibility(View.GONE);
                } else {
                    lin1.setVisibility(View.VISIBLE);
                    lin2.setVisibility(View.GONE);
                    lin3.setVisibility(View.GONE);
                }

            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures only the text: the background is made transparent and the view is laid
                // out to exactly the bitmap size before drawing. The height drops 5 px from the
                // bottom, so a 400×120 view gives a 400×115 bitmap.
                int h = txtsayari.getHeight() - 5;
                int w = txtsayari.getWidth();
                txtsayari.setBackgroundColor(Color.TRANSPARENT);

                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                txtsayari.layout(0, 0, w, h);
                txtsayari.draw(canvas);

                // Static hand-off field that carries the rendered text back to the calling screen.
                MRYTCH_Utils2.bmptext = bitmap;

                MRYTCH_Utils2.bmptext = Bitmap.createScaledBitmap(MRYTCH_Utils2.bmptext, w, h, false);
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);

                finish();
            }
        });

        // Set before the listener is attached, so this does not trigger onProgressChanged.
        seek.setProgress(30);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int p = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds only the change since the last callback, so dragging from 40 back to 35
                // shrinks the text by 5.
                textSize = textSize + (progress - saveProgress);
                saveProgress = progress;
                txtsayari.setTextSize(textSize);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on while this screen is in the foreground.
        wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK),
                "DoNjfdhotDimScreen");
    }


    /**
     * Decodes texture/<name> for pos and tiles it in both directions as the paint shader, so the
     * texture fills the glyphs. invalidate is needed because changing the paint does not redraw
     * the view. If opening fails, textureBitmap keeps its previous value.
     */
    public void texture_image_fill(int pos) {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("texture/" + listTextShader[pos]);
            textureBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapShader bitmapShader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        txtsayari.getPaint().setShader(bitmapShader);
        txtsayari.invalidate();
    }

    private boolean isEdit = false;

    /**
     * Shows an AmbilWarna picker that starts at currentColor. OK stores the chosen colour and
     * applies it to the preview text; cancel only shows a toast.
     */
    private void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                currentColor = color;
                txtsayari.setTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(MRYTCH_AddText.this, "Action canceled!",
                        Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    ArrayList<String> font_style;

    /**
     * Loads FontStyle/<name> for pos as a new Typeface on each call and applies it to the preview.
     */
    public void setFont(int pos) {
        Typeface font = Typeface.createFromAsset(MRYTCH_AddText.this.getAssets(), "FontStyle/" + liststyle[pos]);
        txtsayari.setTypeface(font);
    }


    /**
     * Each call builds a new dialog and points mMainEditText at its field, so addText
     * always edits the newest dialog. OK copies the entry into txtsayari. Close discards it.
     */
    public void Textdialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mrytch_activity_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Reassigned on each call, so addText always inserts into the field of the newest dialog.
        mMainEditText = dialog.findViewById(R.id.textname);
        ImageButton btnClose = dialog.findViewById(R.id.txtno);
        ImageButton btnok = dialog.findViewById(R.id.txtok);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        Log.e("", "" + MainText);
        // Prefills the field with the current preview text and moves the cursor to its end, so
        // editing continues where it left off.
        mMainEditText.setText(txtsayari.getText().toString());

        mMainEditText.setSelection(mMainEditText.getText().length());


        // Sets activity_executed to false the first time it is found true (its default); later
        // calls leave it unchanged.
        SharedPreferences sharedPreferences = getSharedPreferences("ActivityPREFGujaratiFontSupport", Context.MODE_PRIVATE);
        boolean isExecutedBefore = sharedPreferences.getBoolean("activity_executed", true);
        if (isExecutedBefore) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("activity_executed", false);
            editor.apply();

        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK copies the field into txtsayari; closing leaves the preview as it was.
                srt = mMainEditText.getEditableText().toString();
                txtsayari.setText(srt);
                dialog.cancel();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    void SetLayout() {
        // Sizes views as fractions of a 1080×1920 reference screen, using integer division. On a
        // 720×1280 screen the toolbar is 720×118 (1280*177/1920 = 118), back and done are 60×60,
        // and each of the four tool buttons is 180 px wide, a quarter of the width. The 32 px side
        // margins are not scaled.
        LinearLayout.LayoutParams layoutParam_Toolbar = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 177 / 1920);
        layoutToolbar.setLayoutParams(layoutParam_Toolbar);

        RelativeLayout.LayoutParams layoutParamBack = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        layoutParamBack.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamBack.leftMargin = 32;
        // Back sits at the left edge and done at the right edge, both centred vertically in the
        // toolbar.
        btnback.setLayoutParams(layoutParamBack);

        RelativeLayout.LayoutParams layoutParamDone = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 90 / 1080, getResources().getDisplayMetrics().heightPixels * 90 / 1920);
        layoutParamDone.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamDone.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamDone.rightMargin = 32;
        btndone.setLayoutParams(layoutParamDone);

        LinearLayout.LayoutParams layoutParam_TextLinearLayout = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 178 / 1920);

        LinearLayout.LayoutParams layoutParam_Btn = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 270 / 1080, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam_Btn.gravity = Gravity.CENTER;

        btntext.setLayoutParams(layoutParam_Btn);
        btntxtcolor.setLayoutParams(layoutParam_Btn);
        btnsize.setLayoutParams(layoutParam_Btn);
        btnstyle.setLayoutParams(layoutParam_Btn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts value[position] at the cursor of the current dialog field and moves the cursor past
     * it; null entries are skipped. With "Hi" and the cursor at 2, inserting " you" gives "Hi you"
     * with the cursor at 6.
     */
    public void addText(int position, String[] value) {
        String xx = value[position];
        if (xx != null) {
            String firstString = mMainEditText.getText().toString();
            int currentPosition = mMainEditText.getSelectionStart();
            String finalString = new StringBuilder(firstString).insert(currentPosition, xx).toString();
            mMainEditText.setText(finalString);
            // place the cursor after the inserted text
            mMainEditText.setSelection(currentPosition + xx.length());
        }
    }

    /**
     * Adapter for the texture list; it receives the same listTextShader array that
     * texture_image_fill indexes.
     */
    MRYTCH_texture_adapter TextShaderadapter;

}
