package com.google.android.gms.ads.internal;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.AdWebView;
import com.google.android.gms.internal.SignalReporter;

/**
 * Stand-in for a Google Play services ads internal: the registry that hands out the clock (Play
 * services' own system clock), the signal reporter and the web view clients.
 */
public class AdsRegistry {

    private static final Reporting reporting = new Reporting();
    private static final WebClients webClients = new WebClients();

    public static Clock clock() {
        return DefaultClock.getInstance();
    }

    public static Reporting reporting() {
        return reporting;
    }

    public static WebClients webClients() {
        return webClients;
    }

    public static class Reporting {
        private final SignalReporter reporter = new SignalReporter();

        public SignalReporter getReporter() {
            return reporter;
        }
    }

    public static class WebClients {
        public WebViewClient createWebViewClient(AdWebView webView, boolean isOffScreen) {
            return new WebViewClient();
        }

        public WebChromeClient createWebChromeClient(AdWebView webView) {
            return new WebChromeClient();
        }
    }
}
