package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for a Google Play services ads internal: the ad web view, a real WebView.
 */
public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
    }
}
