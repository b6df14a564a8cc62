package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for a Google Play services ads internal: the ad size.
 */
public class AdSizeParcel {
}
