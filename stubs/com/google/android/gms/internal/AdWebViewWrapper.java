package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services ads internal: the ad web view that wraps another one as its
 * child.
 */
public class AdWebViewWrapper extends AdWebView {

    public AdWebViewWrapper(AdWebView inner) {
        super(inner.getContext());
        addView(inner);
    }
}
