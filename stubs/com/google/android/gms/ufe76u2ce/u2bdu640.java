package com.google.android.gms.ufe76u2ce;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for a Google Play services ads internal: the ad web view, a real WebView.
 */
public class u2bdu640 extends WebView {

    public u2bdu640(Context context) {
        super(context);
    }
}
