/*
 * Lets the user place picture stickers and text stickers over a photo and then save the composed
 * frame as a JPEG. onCreate reads the output path from the launching intent, loads the photo from
 * the mpath extra scaled to the screen width, and wires the buttons. Choices from the sticker and
 * text screens come back through onActivityResult, which adds a view to the editor frame and makes
 * it the one in edit mode. Tapping next turns edit mode off, captures the frame, trims its
 * transparent borders, writes the file and returns the file URI under the "muri" extra. Ads load
 * at once, or only after the consent callback when no answer is stored, a network is up and the
 * user is inside the EEA.
 */
package com.daldaren.valentinephotovideomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mrytch.stickerView.MRYTCH_StickerView;
import com.mrytch.stickerView.MRYTCH_TextStickerView;
import com.mrytch.utils.MRYTCH_Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MRYTCH_PhotoEditorActivity extends Activity {

	ImageView iv_sticker,iv_text;
	FrameLayout flSubMain;
	ImageView ivImgPhoto, ivBtnBack, ivBtnNext;
	/**
	 * Static so the static getFrameBitmap can capture it; sticker and text views are added to this
	 * container.
	 */
	static FrameLayout flImgEditor;
	String[] StickerFolder;
	/**
	 * Request code for the sticker picker; the text screen uses the literal 555 instead.
	 */
	public static final int RESULT_FROM_STICKER = 4;
	int width, height, backcolor;
	Uri mImageUri;
	LinearLayout bottomlayout;
	RelativeLayout layoutToolbar;
	InterstitialAd interstitialAd,interstitialAd1,interstitialAd2;
	/**
	 * Last captured frame, written by getFrameBitmap and then compressed by saveImage.
	 */
	static Bitmap bm;
	PowerManager.WakeLock wl;
	/**
	 * Added sticker and text views in insertion order; onTop moves an entry to the end of this
	 * list. A fresh list is made in each onCreate.
	 */
	private static ArrayList<View> mViews;
	private MRYTCH_StickerView mCurrentView;
	/**
	 * Text view in edit mode, tracked apart from mCurrentView, so one sticker and one text view
	 * can both be in edit mode.
	 */
	private MRYTCH_TextStickerView mCurrentTextView;
	/**
	 * Photo scaled to fit the screen width; its size also becomes the layout size of every sticker
	 * view added later.
	 */
	Bitmap bitmap;
	private ConsentSDK consentSDK;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrytch_activity_photo_editor);
		mViews = new ArrayList<>();
		
		ivImgPhoto = findViewById(R.id.ivImgPhoto);
		layoutToolbar=findViewById(R.id.layoutToolbar);
		ivBtnBack = findViewById(R.id.ivBtnBack);
		initConsentSDK(this);
		// The consent dialog appears only when no answer is stored, a network is connected and the
		// user is in the EEA; any other case loads ads straight away.
		if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
			consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
				@Override
				public void onResult(boolean isRequestLocationInEeaOrUnknown) {
					// The flag is stored whatever the answer was, so later launches skip the
					// dialog.
					setPref();
					ConsentSDK.Builder.dialog.dismiss();
					goToMain();

				}
			});
		} else {
			goToMain();
		}

		flImgEditor = findViewById(R.id.flIImgEditor);
		iv_sticker = findViewById(R.id.iv_sticker);
        iv_text=findViewById(R.id.iv_text);

        flSubMain = findViewById(R.id.fl_sub_main);
		ivBtnNext = findViewById(R.id.ivBtnNext);
		bottomlayout=findViewById(R.id.bottomlayout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is copied into MRYTCH_Utils because getResizedBitmap reads it from there.
		width = MRYTCH_Utils.width = dm.widthPixels;
		height = MRYTCH_Utils.height = dm.heightPixels;

		Intent in = getIntent();
		_imgUri = in.getStringExtra("imguri");
		// output is the path saveImage writes to; the photo itself is read in loadImage from the
		// separate mpath extra.
		_outputpath = in.getStringExtra("output");

		// Makes the photo area a square as wide as the screen; 17 is the value of Gravity.CENTER.
		flSubMain
				.setLayoutParams(new LinearLayout.LayoutParams(width, width, 17));

		try {
			// Only the first folder under assets/stickers is ever passed to the sticker picker.
			StickerFolder = getAssets().list("stickers");
		} catch (IOException e) {

		}

		iv_sticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // When an interstitial is loaded, the picker opens from onAdClosed, after the ad
                // is dismissed; otherwise it opens at once.
                if(interstitialAd1 != null && interstitialAd1.isLoaded()) {
                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent in = new Intent(MRYTCH_PhotoEditorActivity.this,
                                    MRYTCH_CollageStickerGridActivity.class);
                            in.putExtra("folderName", StickerFolder[0]);
                            startActivityForResult(in, RESULT_FROM_STICKER);
                        }
                    });
                    interstitialAd1.show();
                }
                else{
                    Intent in = new Intent(MRYTCH_PhotoEditorActivity.this,
                            MRYTCH_CollageStickerGridActivity.class);
                    in.putExtra("folderName", StickerFolder[0]);
                    startActivityForResult(in, RESULT_FROM_STICKER);
                }
			}
		});

        iv_text.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Same pattern as the sticker button, using the second interstitial and request
                // code 555.
                if(interstitialAd2 != null && interstitialAd2.isLoaded()) {
                    interstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent i = new Intent(MRYTCH_PhotoEditorActivity.this, MRYTCH_AddText.class);
                            startActivityForResult(i, 555);
                        }
                    });
                    interstitialAd2.show();

                }
                else{
                    Intent i = new Intent(MRYTCH_PhotoEditorActivity.this, MRYTCH_AddText.class);
                    startActivityForResult(i, 555);

                }
            }
        });

		// loadImage may call finish when the photo cannot be decoded, but the rest of onCreate
		// still runs.
		loadImage();

		ivBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode is switched off on both current views before capture, so the snapshot
				// shows them in their non-edit state.
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
				saveImage();
				if (mImageUri == null) {
					Toast.makeText(MRYTCH_PhotoEditorActivity.this, "Could not save the photo",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("muri", mImageUri.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		ivBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		flImgEditor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
				// Returning false leaves the event unconsumed, so the frame's own touch handling
				// still runs after edit mode is cleared.
				return false;
			}
		});

		SetLayout();

		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; onResume acquires it and onPause releases it, so the
		// screen is kept on only while the editor is in front.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
	}// onCreate()

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isHeld guards the release, because releasing a lock that is not held throws.
		if (wl.isHeld()) {
			wl.release();
		}
	}

	// Crops the bitmap to the bounds of its non-transparent pixels.
	public static Bitmap TrimBitmap(Bitmap bmp) {
		// Four scans find the first column, last column, first row and last row that hold any
		// pixel whose packed ARGB value is not 0; each outer loop stops once its bound is set. If
		// the colored pixels of a 100x100 bitmap lie in rows 20 to 49, smallY is 20 and largeY is
		// 49, giving a crop 30 pixels high.
		int imgHeight = bmp.getHeight();
		int imgWidth = bmp.getWidth();

		int smallX = -1;
		int largeX = -1;
		int smallY = -1;
		int largeY = -1;

		int i, j;

		for (i = 0; i < imgWidth; i++) {
			if (smallX == -1) {
				for (j = 0; j < imgHeight; j++) {
					// ----Check for colored Pixel---
					if (bmp.getPixel(i, j) != 0) {
						smallX = i;
						break;
					}
				}
			} else {
				break;
			}
		}

		for (i = imgWidth - 1; i >= 0; i--) {
			if (largeX == -1) {
				for (j = 0; j < imgHeight; j++) {
					// Check for colored Pixel
					if (bmp.getPixel(i, j) != 0) {
						largeX = i;
						break;
					}
				}
			} else {
				break;
			}
		}

		for (j = 0; j < imgHeight; j++) {
			if (smallY == -1) {
				for (i = 0; i < imgWidth; i++) {
					// Check for colored Pixel
					if (bmp.getPixel(i, j) != 0) {
						smallY = j;
						break;
					}
				}
			} else {
				break;
			}
		}

		for (j = imgHeight - 1; j >= 0; j--) {
			if (largeY == -1) {
				for (i = 0; i < imgWidth; i++) {
					// Check for colored Pixel
					if (bmp.getPixel(i, j) != 0) {
						largeY = j;
						break;
					}
				}
			} else {
				break;
			}
		}
		// The crop starts at (smallX, smallY) and spans largeX - smallX + 1 by largeY - smallY + 1
		// pixels. For opaque columns 10 to 89, this gives x = 10 and width 80.
		return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY
				- smallY + 1);
	}

	public static Bitmap getFrameBitmap() {
		flImgEditor.postInvalidate();
		// Without it the view will have a dimension of 0,0 and the bitmap will
		// be null
		flImgEditor.setDrawingCacheEnabled(true);
		flImgEditor.buildDrawingCache();
		// The drawing cache is copied before destroyDrawingCache, so the returned bitmap stays
		// usable afterwards; the copy is then trimmed and also kept in the static bm.
		bm = Bitmap.createBitmap(flImgEditor.getDrawingCache());
		bm = TrimBitmap(bm);
		flImgEditor.destroyDrawingCache();
		return bm;
	}

	String _imgUri = "";
	String _outputpath = "";

	/**
	 * Overwrites the file at the output path with the trimmed frame as JPEG at quality 100. JPEG
	 * has no alpha channel, so transparency inside the trimmed area is not kept.
	 */
	private void saveImage() {
		bm = getFrameBitmap();
		File f = new File(_outputpath);
		
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A failed write leaves no result URI, so the editor stays open instead of returning.
			mImageUri = Uri.parse("file://" + f.getPath());
			flSubMain.setDrawingCacheEnabled(true);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

		} catch (Exception e) {
			mImageUri = null;
			Log.d("main", "Error :" + e);
		}
	}

	/**
	 * Static source file of the photo; loadImage sets it from the mpath extra, and when that extra
	 * is absent it uses whatever value is already here.
	 */
	public static File mFileTemp;

	/**
	 * Wraps the picked bitmap in a sticker view centered in the frame, records it in mViews and
	 * makes it the current sticker. The view's layout size is taken from the loaded photo, not
	 * from the sticker bitmap.
	 */
	private void addStickerView(Bitmap bitmap1) {
		final MRYTCH_StickerView stickerView = new MRYTCH_StickerView(this);
		stickerView.SetStickerBitmap(bitmap1);

		stickerView
				.setOperationListener(new MRYTCH_StickerView.OperationListener() {
					@Override
					public void onDeleteClick() {
						mViews.remove(stickerView);
						flImgEditor.removeView(stickerView);
					}

					@Override
					public void onEdit(MRYTCH_StickerView stickerView) {
						// Moves edit mode from the previous current sticker to the touched one.
						mCurrentView.setInEdit(false);
						mCurrentView = stickerView;
						mCurrentView.setInEdit(true);
					}

					@Override
					public void onTop(MRYTCH_StickerView stickerView) {
						// Only mViews is reordered: for a list A, B, C, topping A gives B, C, A,
						// while topping C returns early with no change.
						int position = mViews.indexOf(stickerView);
						if (position == mViews.size() - 1) {
							return;
						}
						MRYTCH_StickerView stickerTemp = (MRYTCH_StickerView) mViews
								.remove(position);
						mViews.add(mViews.size(), stickerTemp);

					}
				});

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		lp.gravity = Gravity.CENTER;
		flImgEditor.addView(stickerView, lp);
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	private void setCurrentEdit(MRYTCH_StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		mCurrentView.setInEdit(true);
	}

	/**
	 * Works like addStickerView, but for the text image that the text screen leaves in
	 * MRYTCH_Utils2.bmptext, tracked through mCurrentTextView.
	 */
	private void addTextStickerView() {
		final MRYTCH_TextStickerView stickerView1 = new MRYTCH_TextStickerView(this);
		stickerView1.SetStickerBitmap(MRYTCH_Utils2.bmptext);

		stickerView1
				.setOperationListener(new MRYTCH_TextStickerView.OperationListener() {
					@Override
					public void onDeleteClick() {
						mViews.remove(stickerView1);
						flImgEditor.removeView(stickerView1);
					}

					@Override
					public void onEdit(MRYTCH_TextStickerView view) {
						// Makes this listener's own view current; the view passed to onEdit is not
						// used.
						mCurrentTextView.setInEdit(false);
						mCurrentTextView = stickerView1;
						mCurrentTextView.setInEdit(true);
					}

					@Override
					public void onTop(MRYTCH_TextStickerView stickerView1) {
						int position = mViews.indexOf(stickerView1);
						if (position == mViews.size() - 1) {
							return;
						}
						MRYTCH_TextStickerView stickerTemp = (MRYTCH_TextStickerView) mViews
								.remove(position);
						mViews.add(mViews.size(), stickerTemp);

					}

				});

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		lp.gravity = Gravity.CENTER;
		flImgEditor.addView(stickerView1, lp);
		mViews.add(stickerView1);
		setCurrentTextEdit(stickerView1);
	}

	private void setCurrentTextEdit(MRYTCH_TextStickerView stickerView1) {
		if (mCurrentTextView != null) {
			mCurrentTextView.setInEdit(false);
		}
		mCurrentTextView = stickerView1;
		mCurrentTextView.setInEdit(true);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Results other than RESULT_OK are ignored. The sticker picker hands its bitmap back
		// through the static MRYTCH_CollageStickerGridActivity.bmp rather than through the intent.
		if (result == Activity.RESULT_OK) {
			switch (request) {
			case RESULT_FROM_STICKER:
				addStickerView(MRYTCH_CollageStickerGridActivity.bmp);
				break;
			case 555:
                if(MRYTCH_Utils2.bmptext!=null)
                addTextStickerView();
                else{
                    // With no text bitmap, the activity restarts itself with its own intent and no
                    // transition animation; the new instance reruns onCreate and starts with none
                    // of the stickers placed so far.
                    Intent intent = getIntent();
                    overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                }
				break;
			}
		}
	}

	void SetLayout() {
		// Sizes are given for a 1080x1920 reference screen and scaled to the real one; on a
		// 720x1280 screen the toolbar becomes 720 by 177*1280/1920 = 118 pixels, and each button
		// 60 by 60.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				1080 * getResources().getDisplayMetrics().widthPixels / 1080,
				177 * getResources().getDisplayMetrics().heightPixels / 1920);
		layoutToolbar.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				90 * getResources().getDisplayMetrics().widthPixels / 1080,
				90 * getResources().getDisplayMetrics().heightPixels / 1920);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The 32-pixel side margins are fixed and not scaled to the screen.
		params1.leftMargin=32;
		ivBtnBack.setLayoutParams(params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				90 * getResources().getDisplayMetrics().widthPixels / 1080,
				90 * getResources().getDisplayMetrics().heightPixels / 1920);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.rightMargin=32;
		ivBtnNext.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				1080 * getResources().getDisplayMetrics().widthPixels / 1080,
				178 * getResources().getDisplayMetrics().heightPixels / 1920);
		bottomlayout.setLayoutParams(params3);

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				540 * getResources().getDisplayMetrics().widthPixels / 1080,
				178 * getResources().getDisplayMetrics().heightPixels / 1920);
		// Both bottom buttons share one params object, so each takes half the screen width.
		iv_text.setLayoutParams(params4);
		iv_sticker.setLayoutParams(params4);
	}

	/**
	 * Reads the file twice: the first pass decodes only the bounds, the second decodes a
	 * subsampled bitmap, and that result is then scaled to fit a square as wide as the screen.
	 */
	private Bitmap getResizedBitmap(String path) {
		Bitmap b1 = null;

		InputStream is;
		try {
			is = new FileInputStream(path);
			BitmapFactory.Options dbo = new BitmapFactory.Options();
			dbo.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, dbo);
			is.close();
			int width1 = dbo.outWidth;
			int height1 = dbo.outHeight;

			is = new FileInputStream(path);
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Both axes are compared against the screen width. A 4000x3000 photo on a 1080-wide
			// screen gives max(3, 2) = 3, which the decoder may round down to 2; a photo smaller
			// than the screen gives 0, which the decoder treats as 1.
			o.inSampleSize = Math.max(width1 / MRYTCH_Utils.width, height1
					/ MRYTCH_Utils.width);
			Bitmap bitmap2 = BitmapFactory.decodeStream(is, null, o);
			is.close();
			Matrix m = new Matrix();

			RectF rect1 = new RectF(0, 0, bitmap2.getWidth(),
					bitmap2.getHeight());
			RectF rectf = new RectF(0, 0, MRYTCH_Utils.width, MRYTCH_Utils.width);
			// CENTER keeps the aspect ratio, so values[0] and values[4] hold the same scale; a
			// 2000x1500 decode scales by 0.54 to 1080x810.
			m.setRectToRect(rect1, rectf, Matrix.ScaleToFit.CENTER);

			float[] values = new float[9];
			m.getValues(values);

			int width = (int) (bitmap2.getWidth() * values[0]);
			int height = (int) (bitmap2.getHeight() * values[4]);

			b1 = Bitmap.createScaledBitmap(bitmap2, width, height, true);

		} catch (Exception e) {
			// Any failure, such as a missing file, gives null, which loadImage reports before
			// finishing the activity.
			return null;
		}

		return b1;
	}

	private void loadImage() {
		// When mpath is given, both mImageUri and mFileTemp come from it.
		if (getIntent().getStringExtra("mpath") != null) {
			mImageUri = Uri.parse(getIntent().getStringExtra("mpath"));
			mFileTemp = new File(getIntent().getStringExtra("mpath"));

		} else {

			mImageUri = Uri.parse(mFileTemp.getAbsolutePath());

		}
		// The photo is decoded from mFileTemp in both branches.
		bitmap = getResizedBitmap(mFileTemp.getAbsolutePath());
		if (bitmap == null) {
			Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
			finish();
		}
		ivImgPhoto.setImageBitmap(null);
		ivImgPhoto.setImageBitmap(bitmap);
	}

    /**
     * The three loaders differ only in the field they fill; all use the same ad unit id and a
     * request built by ConsentSDK.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(MRYTCH_PhotoEditorActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
	}
    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(MRYTCH_PhotoEditorActivity.this);
		interstitialAd1.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd1.loadAd(ConsentSDK.getAdRequest(this));
	}
    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(MRYTCH_PhotoEditorActivity.this);
		interstitialAd2.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd2.loadAd(ConsentSDK.getAdRequest(this));
	}

	private void initConsentSDK(Context context) {
		consentSDK = new ConsentSDK.Builder(this)
				.addCustomLogTag("CUSTOM_TAG") // Add custom tag default : ConsentSDK
				.addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
				.build();
	}

	private void goToMain() {
		// Runs either straight from onCreate or from the consent callback, so ads are requested
		// only after the consent decision.
		loadInterstitial();
		loadInterstitial2();
		loadInterstitial1();
		loadBanner();
	}
	void setPref() {
		// consentpreff/isDone is the single flag read by isConsentDone; once it is true, the
		// consent check is skipped on later launches.
		SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("isDone", true);
		editor.apply();
	}


	boolean isConsentDone() {
		SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
		return pref.getBoolean("isDone", false);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	private void loadBanner() {
		adView = findViewById(R.id.adView);

		// Start loading the ad in the background.
		adView.loadAd(ConsentSDK.getAdRequest(this));
	}
}
