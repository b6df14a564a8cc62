/*
 * Opens CommonWebActivity with url and title extras and drives it through Robolectric's
 * ShadowWebView. Tests check the title bar, which holds a back control and the title text. They
 * simulate page start, finish and error by calling the activity's own WebViewClient directly. Back
 * handling is checked against the history the shadow reports. The shadow only records loaded URLs,
 * reloads and back calls, so nothing is fetched.
 */
package com.telbenex.themecollections.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telbenex.themecollections.R;
import com.telbenex.themecollections.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /**
     * The shadow only records this as the last loaded URL.
     */
    private static final String URL = "http://127.0.0.1:1/terms";

    private static CommonWebActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", URL).putExtra("title", title);
        // setup runs create, start and resume, so the URL is loaded and the clients are attached
        // before a test reads them.
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @Test
    public void titleBarShowsTheTitleAndItsBackClosesThePage() {
        CommonWebActivity web = open("Terms of Use");
        ViewGroup title = web.findViewById(R.id.k_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // Child 1 of the title bar holds the title text and child 0 is the back control, so
        // reordering the bar's layout breaks these lookups.
        assertEquals("Terms of Use", ((TextView) title.getChildAt(1)).getText().toString());
        assertEquals(URL, shadowOf((WebView) web.findViewById(R.id.search_webview)).getLastLoadedUrl());

        Ui.click(title.getChildAt(0));
        assertTrue(web.isFinishing());
    }

    @Test
    public void withoutTitleTheBarIsHidden() {
        // A null title hides the whole bar with GONE, not INVISIBLE.
        assertEquals(View.GONE, open(null).findViewById(R.id.k_title).getVisibility());
    }

    @Test
    public void progressFollowsTheLoadAndAnErrorShowsTheErrorPageWhoseRefreshReloads() {
        CommonWebActivity web = open("Terms of Use");
        WebView view = web.findViewById(R.id.search_webview);
        ShadowWebView shadow = shadowOf(view);
        // The activity's own client is fetched from the shadow and called by hand to stand in for
        // real load events.
        WebViewClient client = shadow.getWebViewClient();
        View progress = web.findViewById(R.id.search_browser_progress);
        View errorPage = web.findViewById(R.id.search_webview_error_page);

        client.onPageStarted(view, URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(view, URL);
        assertEquals(View.GONE, progress.getVisibility());

        // The four-argument onReceivedError form is used, and it swaps the web view for the error
        // page.
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", URL);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.GONE, view.getVisibility());

        // Refresh hides the error page, shows the web view again and reloads exactly once.
        Ui.click(web.findViewById(R.id.refresh_button));
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void backGoesBackInTheHistoryElseCloses() {
        CommonWebActivity web = open("Terms of Use");
        ShadowWebView shadow = shadowOf((WebView) web.findViewById(R.id.search_webview));

        // setCanGoBack sets what the web view reports: with history, back calls goBack and the
        // page stays open; without it, back finishes the activity.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());

        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
