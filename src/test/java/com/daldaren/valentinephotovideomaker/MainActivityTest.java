/*
 * Robolectric tests for MRYTCH_MainActivity. They cover the ConsentSDK dialog and when ads load,
 * the wake lock, permission requests, the start and My creation buttons, the more popup with its
 * share, rate, more and privacy items, and back. answerConsent and lockIsHeldOnlyWhileShown are
 * static so that other test classes can reuse them.
 */
package com.daldaren.valentinephotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MRYTCH_MainActivity launch() {
        return Robolectric.buildActivity(MRYTCH_MainActivity.class).setup().get();
    }

    /**
     * Presses the positive button of the static ConsentSDK dialog, then idles the main looper so
     * that the work the answer posts, such as loading ads, runs before the caller checks.
     */
    static void answerConsent() {
        ((AlertDialog) ConsentSDK.Builder.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentIsAskedOnceOnlineThenAdsLoad() {
        MRYTCH_MainActivity first = launch();
        assertTrue(ConsentSDK.Builder.dialog.isShowing());
        // Until consent is answered the interstitial is not even created, yet start still opens
        // the photo list.
        assertNull("ads wait for the answer", first.interstitialAd1);
        first.start.performClick();
        assertEquals(MRYTCH_ImageSelectActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        answerConsent();
        assertFalse(ConsentSDK.Builder.dialog.isShowing());
        assertTrue(first.isConsentDone());
        assertTrue(first.interstitialAd1.isLoaded() && first.interstitialAd2.isLoaded());

        // A second launch finds the answer kept, shows no dialog and loads the ads at once.
        MRYTCH_MainActivity next = launch();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(next.interstitialAd1.isLoaded());
    }

    @Test
    public void offlineNothingIsAskedAndAdsLoad() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no dialog is shown and consent stays not done, yet the single
        // interstitialAd field is still loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        MRYTCH_MainActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isConsentDone());
        assertTrue(activity.interstitialAd.isLoaded());
    }

    /** The screen's wake lock, the latest one made, is let go on pause and taken again on resume. */
    static void lockIsHeldOnlyWhileShown(ActivityController<?> screen) {
        // Must run right after the screen is built, because it takes the latest wake lock made
        // anywhere.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        screen.pause();
        assertFalse(lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void screenIsKeptOnOnlyWhileShown() {
        lockIsHeldOnlyWhileShown(Robolectric.buildActivity(MRYTCH_MainActivity.class).setup());
    }

    @Test
    public void permissionsAreRequestedOnlyWhenMissing() {
        // Without the permissions, the first launch asks with request code 1; once every listed
        // one is granted, a launch asks for nothing.
        assertEquals(1, shadowOf(launch()).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.newWakeLock", "com.google.android.c2dm.permission.RECEIVE");
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void startAndMyCreationOpenTheirScreensAfterTheAdAndWithout() {
        MRYTCH_MainActivity activity = launch();
        answerConsent();
        // Two rounds: the first goes through the loaded ad and the second, with the ad used up,
        // goes straight on, yet both must open the same screens with isfrom true.
        for (int press = 0; press < 2; press++) {
            activity.start.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MRYTCH_ImageSelectActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("isfrom", false));
            activity.mycreation.performClick();
            assertEquals(MRYTCH_VideoList.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse("the ad is used up", activity.interstitialAd1.isLoaded());
        }
    }

    @Test
    public void morePopupSharesRatesAndShowsThePolicy() throws Exception {
        MRYTCH_MainActivity activity = launch();
        // The store page path for this package, which both the share text and the rate link must
        // carry.
        String store = "play.google.com/store/apps/details?id=" + activity.getPackageName();

        activity.iv_more.performClick();
        assertTrue(activity.pwindow.isShowing());
        activity.pwindow.getContentView().findViewById(R.id.llSetting).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        // Choosing an item closes the popup, so click() reopens it before each further item.
        assertFalse(activity.pwindow.isShowing());

        click(activity, R.id.llRate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith(store));
        click(activity, R.id.llMore);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/developer?id="));

        click(activity, R.id.llPrivacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(policy.getString(R.string.privacy_link), url);
        // Opening the asset named by what follows the asset URL prefix throws if the policy page
        // is not bundled, so the link cannot point at a missing file.
        policy.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    private void click(MRYTCH_MainActivity activity, int id) {
        activity.iv_more.performClick();
        View item = activity.pwindow.getContentView().findViewById(id);
        item.performClick();
    }

    @Test
    public void backGoesToTheHomeScreen() {
        MRYTCH_MainActivity activity = launch();
        // Back starts the home screen and also finishes this activity.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
