package com.google.android.gms.ufe76u2ce;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

@u2bbu2cb
public class uff9euff9e {

    public u2bdu640 ᵢˊ(final Context context, final AdSizeParcel adSize,
            final boolean isNative,
            final boolean isOffScreen, final u2bcu2bb invalidRequestTracker,
            final VersionInfoParcel conItem,
            final uff9eu2cb timingTracker, final com.google.android.gms.ads.internal.ufe76u2ce callback) {
        // The clients are built for the wrapping u1427u1427 rather than the inner view, so their
        // callbacks receive the object that is returned.
        final u2bdu640 webView =
                new u1427u1427(u1d62u2cb.ᵢˊ(context, adSize, isNative, isOffScreen, invalidRequestTracker, conItem, timingTracker, callback));
        webView.setWebViewClient(com.google.android.gms.ads.internal.u2bcu2bb.ﹳﹶ().ᵢˊ(webView, isOffScreen));
        webView.setWebChromeClient(com.google.android.gms.ads.internal.u2bcu2bb.ﹳﹶ().ᵢˏ(webView));

        return webView;
    }
}
