/*
 * Shows page-load progress in fixed steps rather than real percentages. These methods mirror
 * WebViewClient callbacks but are not overrides, so a client must call them.
 */
package com.telbenex.themecollections.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度条: 加载开始时显示, 结束或出错时隐藏.
 */
public class KProgressBar extends ProgressBar {

    public KProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style gives a determinate bar; the default style is a spinner that
        // ignores progress.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setVisibility(GONE);
    }

    public void start(String url) {
        setProgress(10);
        setVisibility(VISIBLE);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        setProgress(30);
        setVisibility(VISIBLE);
    }

    public void onPageFinished(WebView view, String url) {
        setProgress(100);
        setVisibility(GONE);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        setProgress(0);
        setVisibility(GONE);
    }
}
