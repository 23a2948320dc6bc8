// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), not the library
// itself: written from its callers in this project. The request carries nothing.
package com.google.android.gms.ads;

/** A request for an ad, made with {@link Builder}. */
public final class AdRequest {
    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
