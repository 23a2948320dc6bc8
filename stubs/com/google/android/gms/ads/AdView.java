// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK), not the library
// itself: written from its callers in this project. It is only a type here; it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner ad view; this stand-in is an empty view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
