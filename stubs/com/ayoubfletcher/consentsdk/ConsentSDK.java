// Stand-in for the ConsentSDK library: no consent or location server can be reached here. It asks
// for consent in a plain dialog that links the privacy policy, and treats every user's location as
// unknown, which counts as the EEA.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String privacyPolicyUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            privacyPolicyUrl = url;
            return this;
        }

        /**
         * The publisher id is ignored here; the library uses it to look up the user's consent
         * status.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }

    /** Shows the consent dialog; the callback runs when the user answers and dismisses it. */
    public void checkConsent(final ConsentCallback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(isUserLocationWithinEea(builder.context));
            }
        };
        Builder.dialog = new AlertDialog.Builder(builder.context)
                .setMessage(Html.fromHtml("May we show you ads picked for you? Read our <a href=\""
                        + builder.privacyPolicyUrl + "\">privacy policy</a>."))
                .setPositiveButton("Yes", answer)
                .setNegativeButton("No", answer)
                .setCancelable(false)
                .show();
        ((TextView) Builder.dialog.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
