/*
 * Creates an ad web view in three steps: AdWebViewFactory builds the inner view from all the
 * settings, AdWebViewWrapper wraps it, and the web and chrome clients from
 * AdsRegistry.webClients() are attached to the wrapper, which is what the caller receives.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.AdWebViewCallback;
import com.google.android.gms.ads.internal.AdsRegistry;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

@InternalClass
public class AdWebViewBuilder {

    public AdWebView build(final Context context, final AdSizeParcel adSize,
            final boolean isNative,
            final boolean isOffScreen, final InvalidRequestTracker invalidRequestTracker,
            final VersionInfoParcel versionInfo,
            final TimingRecorder timingTracker, final AdWebViewCallback callback) {
        // The clients are built for the wrapper rather than the inner view, so their
        // callbacks receive the object that is returned.
        final AdWebView webView =
                new AdWebViewWrapper(AdWebViewFactory.create(context, adSize, isNative, isOffScreen, invalidRequestTracker, versionInfo, timingTracker, callback));
        // isOffScreen goes to the web client factory as well as to the view factory.
        webView.setWebViewClient(AdsRegistry.webClients().createWebViewClient(webView, isOffScreen));
        webView.setWebChromeClient(AdsRegistry.webClients().createWebChromeClient(webView));

        return webView;
    }
}
