/*
 * Shows the page named by the "url" intent extra in a WebView. It has an optional title bar, a
 * progress bar and an error page with a retry button. onCreate builds the views, reads the extras
 * and calls loadPage. The WebViewClient then updates currentUrl, the progress bar, the error state
 * and the load timestamp. Back presses walk the WebView history first, then a fallback URL if one
 * is set, and then close the activity, which releases the WebView in onDestroy.
 */
package com.telbenex.themecollections.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telbenex.themecollections.R;
import com.telbenex.themecollections.view.KProgressBar;
import com.telbenex.themecollections.view.KTitle;
import com.telbenex.themecollections.webview.CommonWebChromeClient;

import java.io.File;

public class CommonWebActivity extends Activity implements KTitle.OnBackListener {

    /**
     * Updated in onPageStarted and compared with fallbackUrl in onBackPressed. It starts as "" so
     * that equals() can be called before any page has started.
     */
    private String currentUrl = "";
    private boolean fromNotification = false;

    private KTitle titleBar;

    private KProgressBar progressBar;

    private FrameLayout webContainer;

    private WebView webView;

    private View errorPage;

    private static String savedUrl;

    private HomeKeyReceiver homeKeyReceiver;

    private boolean checkSsl = true;

    /**
     * Zero means no timing is in progress. onPageFinished sets it, onResume restarts it only if it
     * is nonzero, and recordLoadDuration clears it.
     */
    private long pageLoadTime = 0;

    private boolean loadError = false;

    private IntentFilter closeDialogFilter;
    private boolean closing = false;

    /**
     * Loaded when the back history is empty. It is set to null after the fallback page has been
     * backed out of, and TextUtils.isEmpty treats null the same as "".
     */
    private String fallbackUrl = "";

    /**
     * True while the fallback page is showing, so that the next back press on that URL closes the
     * activity.
     */
    private boolean showingFallback = false;

    @Override
    public void onBack() {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        initTitleBar();
        initProgressBar();
        initWebViews();

        homeKeyReceiver = new HomeKeyReceiver();
        closeDialogFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");

        String url = getIntent().getStringExtra("url");
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        checkSsl = getIntent().getBooleanExtra("check_ssl", true);
        loadPage(url);
    }

    private void initTitleBar(){
        titleBar = findViewById(R.id.k_title);
        String title = getIntent().getStringExtra("title");
        // With no title, the bar is hidden and no back listener is attached.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
            titleBar.setonBackListener(this);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    private void setupWebView() {
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        // This second call overrides the first, so the overlay ends up off.
        webView.setHorizontalScrollbarOverlay(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new Object(), "AndroidWebview");
        // The database path is set only below KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(getCacheDir() + "/databases");
        }
        // File-URL access limits are applied only above Jelly Bean.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        File databaseDir = getFilesDir();
        // The geolocation database path is set only when the files directory exists.
        if (databaseDir != null ) {
            if (databaseDir.exists()) {

                settings.setGeolocationDatabasePath(databaseDir
                        .getAbsolutePath());
            }
        }
    }

    private void initWebViews() {
        webContainer = findViewById(R.id.search_frame_layout);
        webView = findViewById(R.id.search_webview);
        errorPage = findViewById(R.id.search_webview_error_page);
        Button button = errorPage.findViewById(R.id.refresh_button);
        // The error layout may not contain a refresh button, so the listener is attached only if
        // one is found.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });
        }

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app
                // can handle it, startActivity throws and the download is silently dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        setupWebView();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false keeps every link loading inside this WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;

                progressBar.onPageStarted(view, url, favicon);
                // Each new page start clears the error flag left by an earlier failure.
                loadError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorcode, String description, String failingUrl) {
                // Blanks the body and stops loading so the partial page is not shown. The WebView
                // stays hidden behind the error page until retryLoad.
                view.loadUrl("javascript:document.body.innerHTML=\"\"");
                view.stopLoading();
                progressBar.onReceivedError(view, errorcode, description, failingUrl);
                errorPage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks when the page finished, which is the start point for recordLoadDuration.
                pageLoadTime = System.currentTimeMillis();
                progressBar.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new CommonWebChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause clears pageLoadTime, so a nonzero value here can only come from a page that
        // finished after the last pause.
        if (pageLoadTime != 0) {
            pageLoadTime = System.currentTimeMillis();
        }

        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recordLoadDuration();
        webView.onPause();
    }

    private void recordLoadDuration() {
        if (pageLoadTime != 0) {
            // Elapsed time is truncated to whole seconds, for example 12500 ms gives 12. The reset
            // makes sure a later pause does not count the same span again.
            int secondsTime = (int)((System.currentTimeMillis() - pageLoadTime) / 1000);
            pageLoadTime = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: leaving the fallback page closes the activity, then WebView history is
        // used, then the fallback is loaded once, and only then does the activity close.
        if (showingFallback && currentUrl.equals(fallbackUrl)) {
            showingFallback = false;
            fallbackUrl = null;
            closeActivity();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if(!TextUtils.isEmpty(fallbackUrl)){
                webView.loadUrl(fallbackUrl);
                showingFallback = true;
            } else {
                closeActivity();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only close-system-dialogs broadcasts whose reason is "homekey" reach the inner
            // branch.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                }
            }
        }
    }

    private void closeActivity() {
        closing = true;
        // Loading is stopped before finish so no page work continues while the activity is torn
        // down.
        webView.stopLoading();
        finish();
    }

    private void releaseWebView() {
        if (webView != null) {
            // The WebView is detached from its container before destroy() is called. The static
            // savedUrl is also cleared.
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        homeKeyReceiver = null;
        savedUrl = null;
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.search_browser_progress);
    }


    private void retryLoad() {
        // Reverses the error-state visibility set in onReceivedError and reloads the current page.
        errorPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.start(null);
        webView.reload();
    }

    private void loadPage(String url) {
        // A null URL loads nothing, so the page stays blank.
        if (url != null) {
            progressBar.start(url);
            webView.loadUrl(url);
        }
    }
}
