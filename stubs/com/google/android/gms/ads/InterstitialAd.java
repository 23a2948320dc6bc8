// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), not the library
// itself: written from its callers in this project. There is no ad service behind it: no ad
// ever loads, the listener is never told of a load, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Accepted and ignored: there is no ad service to send it to. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Requests an ad; with no ad service nothing arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Accepted and never called back, since no ad loads. */
    public void setAdListener(AdListener listener) {
    }

    /** Always false: no ad ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }
}
