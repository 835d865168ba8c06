// Stand-in for the Google Mobile Ads request: the ad stand-ins take it and read nothing from it.
package com.google.android.gms.ads;

public class AdRequest {
}
