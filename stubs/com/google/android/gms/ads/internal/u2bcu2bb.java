package com.google.android.gms.ads.internal;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.google.android.gms.ufe76u2ce.u2bdu640;
import com.google.android.gms.ufe76u2ce.u2cbu2bf;

/**
 * Stand-in for a Google Play services ads internal: the registry that hands out the clock (the
 * system's), the signal reporter and the web view clients.
 */
public class u2bcu2bb {

    private static final Clock clock = new Clock();
    private static final Reporting reporting = new Reporting();
    private static final WebClients webClients = new WebClients();

    public static Clock ᴵˑ() {
        return clock;
    }

    public static Reporting ʼʻ() {
        return reporting;
    }

    public static WebClients ﹳﹶ() {
        return webClients;
    }

    public static class Clock {
        public long ﹶˎ() {
            return System.currentTimeMillis();
        }
    }

    public static class Reporting {
        private final u2cbu2bf reporter = new u2cbu2bf();

        public u2cbu2bf ᵢˊ() {
            return reporter;
        }
    }

    public static class WebClients {
        public WebViewClient ᵢˊ(u2bdu640 webView, boolean isOffScreen) {
            return new WebViewClient();
        }

        public WebChromeClient ᵢˏ(u2bdu640 webView) {
            return new WebChromeClient();
        }
    }
}
