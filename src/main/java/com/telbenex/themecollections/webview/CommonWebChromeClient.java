/*
 * Overrides nothing, so every WebChromeClient callback keeps the platform's default behavior.
 */
package com.telbenex.themecollections.webview;

import android.webkit.WebChromeClient;

public class CommonWebChromeClient extends WebChromeClient {
}
