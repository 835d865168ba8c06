/*
 * Fills the screen with a WebView made in code, with no layout resource, and loads the address
 * kept in R.string.privacy_link.
 */
package com.daldaren.valentinephotovideomaker;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page at R.string.privacy_link.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
