// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), not the library
// itself: written from its callers in this project. No ad service is reached, so no callback is
// ever made.
package com.google.android.gms.ads;

/** Callbacks of an ad; override the ones of interest. */
public abstract class AdListener {
    /** Called when an ad has finished loading (never, in this stand-in). */
    public void onAdLoaded() {
    }
}
