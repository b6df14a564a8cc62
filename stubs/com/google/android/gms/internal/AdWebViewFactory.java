package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.AdWebViewCallback;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

/**
 * Stand-in for a Google Play services ads internal: the factory of the inner ad web view.
 */
public class AdWebViewFactory {

    public static AdWebView create(Context context, AdSizeParcel adSize, boolean isNative,
            boolean isOffScreen, InvalidRequestTracker invalidRequestTracker, VersionInfoParcel versionInfo,
            TimingRecorder timingTracker, AdWebViewCallback callback) {
        return new AdWebView(context);
    }
}
