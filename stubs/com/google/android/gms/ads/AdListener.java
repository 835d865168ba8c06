// Stand-in for the Google Mobile Ads listener, with the one callback the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
