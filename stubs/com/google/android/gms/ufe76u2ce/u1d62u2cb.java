package com.google.android.gms.ufe76u2ce;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

/**
 * Stand-in for a Google Play services ads internal: the factory of the inner ad web view.
 */
public class u1d62u2cb {

    public static u2bdu640 ᵢˊ(Context context, AdSizeParcel adSize, boolean isNative,
            boolean isOffScreen, u2bcu2bb invalidRequestTracker, VersionInfoParcel versionInfo,
            uff9eu2cb timingTracker, com.google.android.gms.ads.internal.ufe76u2ce callback) {
        return new u2bdu640(context);
    }
}
