package com.google.android.gms.ads.internal;

/**
 * Stand-in for a Google Play services ads internal: the callback handed to the ad web view
 * factory.
 */
public class AdWebViewCallback {
}
