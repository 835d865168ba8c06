/*
 * Runs the home screen. On creation it requests runtime permissions, sizes its buttons from the
 * screen dimensions, and runs a consent check that ends in goToMain, which loads three
 * interstitials and a banner. It also keeps the display awake through a wake lock that is acquired
 * in onResume and released in onPause. The start and creations buttons each show their own
 * interstitial when it has loaded, and open the next screen once it closes; otherwise they open it
 * at once. The overflow icon opens a popup whose rows route back to this activity's onClick.
 */
package com.daldaren.valentinephotovideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mrytch.utils.MRYTCH_Utils;

public class MRYTCH_MainActivity extends Activity implements OnClickListener
{
	/**
	 * Only compared against in onRequestPermissionsResult; askPermissions itself requests with
	 * code 1.
	 */
	public static int MY_REQUEST_CODE = 123;
	ImageView mycreation;
	ImageView start;
	ImageView iv_more;
	ImageView iv_setting;
	/**
	 * Replaced by a new window on every tap of iv_more; the row handlers in onClick dismiss
	 * whichever one is current.
	 */
	PopupWindow pwindow;
	/**
	 * Width and height in pixels, filled in onCreate before SetLayout, which reads them for
	 * margins.
	 */
	int width;
	int height;
	/**
	 * Created at the end of onCreate, so it exists before the first onResume acquires it.
	 */
	PowerManager.WakeLock wl;
	InterstitialAd interstitialAd;
	/**
	 * Shown by the start button before it opens image selection.
	 */
	InterstitialAd interstitialAd1;
	/**
	 * Shown by the creations button before it opens the video list.
	 */
	InterstitialAd interstitialAd2;
	AdView adView;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrytch_activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		askPermissions();

		FindId();

		// Metrics must be read before SetLayout, because its margins come from width and height;
		// on 1080x1920 the start button's left margin is 1080/14 = 77.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;

		// Ad loading depends on this call, which either calls goToMain directly or defers it to
		// the consent callback.
		consentSDK();
		SetLayout();
		PowerManager pm = (PowerManager) this
				.getSystemService(POWER_SERVICE);
		wl = pm
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

	}

	// Ask for consent only inside the EEA when online and not yet asked; ads load afterwards
	private void consentSDK()
	{
		initConsentSDK(this);
		// The consent flow only runs when no earlier consent is stored and a network is available;
		// every other case goes straight to loading ads.
		if ((!isConsentDone()) && (isNetworkAvailable())) {
			if (ConsentSDK.isUserLocationWithinEea(this)) {
				consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
					@Override
					public void onResult(boolean isRequestLocationInEeaOrUnknown) {
						// The flag is stored before the dialog is dismissed, so later launches
						// skip this branch.
						setPref();
						ConsentSDK.Builder.dialog.dismiss();
						goToMain();

					}
				});
			} else {
				goToMain();
			}
		} else {
			goToMain();
		}
	}

	public void FindId()
	{
		start = findViewById(R.id.start);

		mycreation = findViewById(R.id.mycreation);

		iv_setting = findViewById(R.id.iv_setting);

		iv_more = findViewById(R.id.iv_more);

		iv_more.setOnClickListener(OnClickMore);

		start.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				// When the ad is ready, navigation waits for onAdClosed; if the ad is missing or
				// still loading, the screen opens immediately with the same isfrom extra.
				if(interstitialAd1 != null && interstitialAd1.isLoaded()) {
					interstitialAd1.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							Intent intent = new Intent(MRYTCH_MainActivity.this, MRYTCH_ImageSelectActivity.class);
							intent.putExtra("isfrom", true);
							startActivity(intent);
						}
					});
					interstitialAd1.show();
				}else {
					Intent intent = new Intent(MRYTCH_MainActivity.this, MRYTCH_ImageSelectActivity.class);
					intent.putExtra("isfrom", true);
					startActivity(intent);
				}

			}
		});

		mycreation.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0)
			{
				// Same pattern as the start button, using interstitialAd2 and opening the video
				// list.
				if(interstitialAd2 != null && interstitialAd2.isLoaded()) {
                    interstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(MRYTCH_MainActivity.this,
                                    MRYTCH_VideoList.class));
                        }
                    });
                    interstitialAd2.show();
                }else
                {
					startActivity(new Intent(MRYTCH_MainActivity.this,
							MRYTCH_VideoList.class));
				}
			}
		});

	}


	public void askPermissions() {


		// Runtime requests apply only from API 23; a nonzero result from
		// MRYTCH_Utils.checkPermission triggers the request with code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (MRYTCH_Utils.checkPermission(PERMISSION,this)!=0) {
				requestPermissions(PERMISSION,1);
			}
		}
	}


	private static final String[] PERMISSION = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE, "android.permission.newWakeLock",

			"com.google.android.c2dm.permission.RECEIVE"
	};

	@Override
	public void onClick(View v) {
		// Only the popup rows registered in OnClickMore reach this handler, so pwindow has always
		// been created by the time it is dismissed here.
		switch (v.getId()) {
			case R.id.llSetting:
				// Shares plain text made of the app name and a store link built from the package
				// name, offered through a chooser.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(
						Intent.EXTRA_TEXT,
						"Try this awesome application "
								+ getResources().getString(R.string.app_name)
								+ " .click the link to download now http://play.google.com/store/apps/details?id="
								+ getPackageName());
				startActivity(Intent.createChooser(i, "Share using"));

				pwindow.dismiss();
				break;
			case R.id.llMore:
				pwindow.dismiss();
				// Opens a developer page URL whose id parameter is this app's package name.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id="
								+ getPackageName())));
				break;
			case R.id.llPrivacy:
				pwindow.dismiss();
				startActivity(new Intent(this,PrivacyPolicyActivity.class));
				break;

			case R.id.llRate:
				pwindow.dismiss();
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));

				break;


			default:
				break;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permission[],
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permission, grantResults);
		int i = 0;
		switch (requestCode) {
			case 1:
				i = grantResults.length;
				break;
		}
		if (requestCode == MY_REQUEST_CODE) {
			i = grantResults[0];
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back opens the home screen in a fresh task before the default behaviour finishes this
		// activity.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(startMain);
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		wl.acquire();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Releasing only when held avoids releasing a lock that was never acquired.
		if (wl.isHeld()) {
			wl.release();
		}
	}

	OnClickListener OnClickMore = new OnClickListener() {

		public void onClick(View v) {
			// A new popup is built and inflated on every tap, with no state kept from the last
			// one.
			pwindow = new PopupWindow(MRYTCH_MainActivity.this);
			pwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View vv = getLayoutInflater().inflate(R.layout.pop_window, null);
			pwindow.setContentView(vv);

			LinearLayout llSetting = vv.findViewById(R.id.llSetting);
			LinearLayout llRate = vv.findViewById(R.id.llRate);
			LinearLayout llPrivacy = vv.findViewById(R.id.llPrivacy);

			LinearLayout llMore = vv.findViewById(R.id.llMore);

			ImageView tv = vv.findViewById(R.id.textView1);
			ImageView tv1 = vv.findViewById(R.id.textView2);
			ImageView tv2 = vv.findViewById(R.id.textView3);
			ImageView tv3 = vv.findViewById(R.id.textView4);

			LinearLayout li=vv.findViewById(R.id.main);


			LinearLayout.LayoutParams margin;
			// Icons are scaled from a 1080x1920 reference using integer division. On a 720x1280
			// screen, 720*61/1080 = 40 and 1280*66/1920 = 44.
			margin = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 61
					/ 1080, getResources().getDisplayMetrics().heightPixels * 66
					/ 1920);
			margin.leftMargin = 40;
			tv.setLayoutParams(margin);
			tv1.setLayoutParams(margin);
			tv3.setLayoutParams(margin);
			tv2.setLayoutParams(margin);


			llSetting.setOnClickListener(MRYTCH_MainActivity.this);
			llRate.setOnClickListener(MRYTCH_MainActivity.this);
			llPrivacy.setOnClickListener(MRYTCH_MainActivity.this);

			llMore.setOnClickListener(MRYTCH_MainActivity.this);


			// Focusable, outside-touchable and given a transparent background, the popup closes
			// when the user touches outside it.
			pwindow.setFocusable(true);
			pwindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			pwindow.setOutsideTouchable(true);

			// Drops down from the tapped icon, 20 pixels lower.
			pwindow.showAsDropDown(v, 0, 20);

		}
	};

	// Sizes are scaled from a 1080x1920 reference layout
	void SetLayout()
	{
		LinearLayout.LayoutParams moreParams;
		// On a 1080x1920 screen this gives exactly 30x70 pixels.
		moreParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 30
				/ 1080, getResources().getDisplayMetrics().heightPixels * 70
				/ 1920);
		moreParams.rightMargin = 40;
		moreParams.gravity = Gravity.RIGHT;
		iv_more.setLayoutParams(moreParams);

		RelativeLayout.LayoutParams startParams;
		// On 1080x1920 the button is 387x295, with a top margin of 1920/12 = 160 and a left margin
		// of 77.
		startParams= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 387
				/ 1080, getResources().getDisplayMetrics().heightPixels * 295
				/ 1920);
		startParams.topMargin = height / 12;
		startParams.leftMargin = width / 14;
		start.setLayoutParams(startParams);

		RelativeLayout.LayoutParams creationParams;
		creationParams= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 387
				/ 1080, getResources().getDisplayMetrics().heightPixels * 295
				/ 1920);
		creationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Anchored to the bottom. On 1080x1920 the left margin is 360 and the bottom margin is
		// 1920/64 = 30.
		creationParams.leftMargin = width / 3;
		creationParams.bottomMargin = height/64;
		mycreation.setLayoutParams(creationParams);


		RelativeLayout.LayoutParams settingParams;
		settingParams= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 387
				/ 1080, getResources().getDisplayMetrics().heightPixels * 295
				/ 1920);
		settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// On 1080x1920 the left margin is 90 and the bottom margin is 320, which places it above
		// mycreation.
		settingParams.leftMargin = width/12;
		settingParams.bottomMargin = height/6;
		iv_setting.setLayoutParams(settingParams);
	}
	private void loadInterstitial() {
		// Each loader makes a new ad object with the same unit id and a request from
		// ConsentSDK.getAdRequest, so the request reflects the stored consent choice.
		interstitialAd = new InterstitialAd(MRYTCH_MainActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd.loadAd(ConsentSDK.getAdRequest(MRYTCH_MainActivity.this));
	}

	private void loadInterstitial1() {
		interstitialAd1 = new InterstitialAd(MRYTCH_MainActivity.this);
		interstitialAd1.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd1.loadAd(ConsentSDK.getAdRequest(MRYTCH_MainActivity.this));
	}

	private void loadInterstitial2() {
		interstitialAd2 = new InterstitialAd(MRYTCH_MainActivity.this);
		interstitialAd2.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd2.loadAd(ConsentSDK.getAdRequest(MRYTCH_MainActivity.this));
	}

	/**
	 * Built by initConsentSDK and used only for checkConsent inside consentSDK().
	 */
	private ConsentSDK consentSDK;

	private void initConsentSDK(Context mContext) {
		consentSDK = new ConsentSDK.Builder(this)
				.addCustomLogTag("CUSTOM_TAG") // Add custom tag message
				.addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
				.addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
				.build();
	}

	/**
	 * Reached from every branch of consentSDK(), so ads load whether or not consent was asked.
	 */
	private void goToMain() {
		loadInterstitial();
		loadInterstitial2();
		loadInterstitial1();
		loadBanner();
	}

	void setPref()
	{
		// The file name and key must match those read by isConsentDone.
		SharedPreferences prefs = getSharedPreferences(
				"consentpreff", MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = prefs.edit();
		editor.putBoolean("isDone", true);
		editor.apply();

	}
	boolean isConsentDone() {
		SharedPreferences prefs = getSharedPreferences(
				"consentpreff", MODE_PRIVATE);
		// Defaults to false, so a first launch counts as not yet consented.
		return prefs.getBoolean("isDone",false);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null result means there is no active network.
		return netInfo != null && netInfo.isConnected();
	}

	private void loadBanner() {
		// The banner is looked up here, after consent, rather than in FindId.
		adView = findViewById(R.id.adView);
		adView.loadAd(ConsentSDK.getAdRequest(MRYTCH_MainActivity.this));
	}
}
