// Stands in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (play-services-ads is
// not served here): there is no ad service and no network, so an ad never loads, isLoaded() stays
// false, the ad unit id and listener are not used and the listener is never called back.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
