/*
 * Drives the main activity under Robolectric, with a SIM operator taken from the class's mcc/mnc
 * qualifier, through the consent flow of the privacy dialog: confirming it, closing it, pressing
 * back, following its links and using the revoke icon. Each test starts the main screen with
 * Ui.startMain and reads the dialog it opened through ShadowDialog.getLatestDialog, so the latest
 * dialog must be fetched right after the action that opens it. The test then clicks views in that
 * dialog. It checks the stored agreement in ThemePrefs and whether StatsReporter is enabled. Each
 * start runs Host.prepare first, which stops reporting and clears the ThemePrefs singleton, so
 * every test begins with reporting off.
 */
package com.telbenex.themecollections.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.Ui;
import com.telbenex.themecollections.view.EuropePrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A phone with a German SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+mcc262-mnc01")
public class PrivacyTest {

    /**
     * The application of the current Robolectric run; ThemePrefs is read against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares drawables by the resource id they were created from, read from the drawable's
     * shadow, rather than by pixels; a view that is not an ImageView fails with a
     * ClassCastException.
     */
    private static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the consent flag through the ThemePrefs singleton, which Host.prepare nulled at start,
     * so the value comes from what the app stored during this test.
     */
    private boolean agreed() {
        return ThemePrefs.getInstance(app).isEuropeAgreed();
    }

    @Test
    public void europeanUserConfirmsThePolicyAndReportingStarts() {
        MainActivity main = Ui.startMain();
        // Reporting stays off until the user consents; the dialog is already up at this point.
        assertFalse(StatsReporter.getInstance().isEnabled());
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof EuropePrivacyDialog && policy.isShowing());
        // The revoke icon on the main screen is visible while the policy is still unanswered.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_europe_policy_revoke).getVisibility());
        assertEquals("Theme Collections", ((TextView) policy.findViewById(R.id.tv_theme_name)).getText().toString());
        assertEquals(R.drawable.ic_launcher, imageRes(policy.findViewById(R.id.iv_theme_icon)));

        ViewPager pages = policy.findViewById(R.id.europe_policy_viewpager);
        ViewGroup indicator = policy.findViewById(R.id.indicator_view);
        assertEquals(2, pages.getAdapter().getCount());
        // Moving to page 1 must swap the indicator: child 1 takes the current drawable and child 0
        // goes back to the default.
        pages.setCurrentItem(1);
        assertEquals(R.drawable.theme_indecator_current, imageRes(indicator.getChildAt(1)));
        assertEquals(R.drawable.theme_indecator_default, imageRes(indicator.getChildAt(0)));

        Ui.click(policy.findViewById(R.id.btn_confirm_protocol));

        assertFalse(policy.isShowing());
        assertTrue(agreed());
        assertTrue(StatsReporter.getInstance().isEnabled());
        // A second start must not build a new dialog: the latest dialog is still the one confirmed
        // above, because the stored agreement suppresses it.
        Ui.startMain();
        assertEquals("no dialog on the next start", policy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingThePolicyShowsTheRetentionWhoseContinueAgrees() {
        Ui.startMain();
        Dialog policy = ShadowDialog.getLatestDialog();

        // Closing the policy does not dismiss the flow; it opens a second dialog whose positive
        // button is preselected, and accepting there counts as full consent.
        Ui.click(policy.findViewById(R.id.iv_close_protocol));
        Dialog retention = ShadowDialog.getLatestDialog();
        assertNotSame(policy, retention);
        assertTrue(retention.isShowing());
        assertTrue(retention.findViewById(R.id.btn_positive).isSelected());

        Ui.click(retention.findViewById(R.id.btn_positive));
        assertFalse(retention.isShowing());
        assertTrue(agreed());
        assertTrue(StatsReporter.getInstance().isEnabled());
    }

    @Test
    public void backShowsTheRetentionWhoseRefusalLeavesReportingOff() {
        MainActivity main = Ui.startMain();
        Dialog policy = ShadowDialog.getLatestDialog();

        // Back on the main screen while the policy shows hides it and opens the same retention
        // dialog as the close icon.
        main.onBackPressed();
        Dialog retention = ShadowDialog.getLatestDialog();
        assertFalse(policy.isShowing());
        assertTrue(retention.isShowing());
        // Refusing leaves agreement and reporting off and tells the user by toast where to agree
        // later.
        Ui.click(retention.findViewById(R.id.btn_negative));

        assertFalse(retention.isShowing());
        assertEquals("You can agree later from the main screen", ShadowToast.getTextOfLatestToast());
        assertFalse(agreed());
        assertFalse(StatsReporter.getInstance().isEnabled());

        main.onBackPressed();
        // The retention dialog is shown again by hand; the back key on the dialog itself dismisses
        // it, and that also counts as no consent.
        retention.show();
        retention.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(retention.isShowing());
        assertFalse(StatsReporter.getInstance().isEnabled());
    }

    @Test
    public void eachLinkOfThePolicyOpensTheWebPageWithItsTitle() {
        MainActivity main = Ui.startMain();
        LinearLayout terms = ShadowDialog.getLatestDialog().findViewById(R.id.ll_europe_viewpager_container);
        // The first child of the terms container holds the linked text; exactly two ClickableSpans
        // are expected in it.
        Spanned text = (Spanned) ((TextView) terms.getChildAt(0)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            // getNextStartedActivity removes intents in order, so each pass reads only the intent
            // started by its own click.
            link.onClick(terms.getChildAt(0));
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
            // The expected title is the text covered by the span; e.g. a span over "Privacy
            // Policy" must send that string as the "title" extra.
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertEquals(title, web.getStringExtra("title"));
        }
    }

    @Test
    public void revokeIconReopensThePolicyBeforeConsentAndOpensDataCollectionAfter() {
        MainActivity main = Ui.startMain();
        Dialog policy = ShadowDialog.getLatestDialog();
        // Closing then refusing leaves the user without consent but with the dialog instance kept.
        Ui.click(policy.findViewById(R.id.iv_close_protocol));
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative));

        // Before consent the revoke icon shows the same policy dialog again and starts no
        // activity, so the next started intent is null.
        Ui.click(main.findViewById(R.id.iv_europe_policy_revoke));
        assertTrue(policy.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        Ui.click(policy.findViewById(R.id.btn_confirm_protocol));
        // After consent the same icon starts DataCollectionActivity instead of showing the dialog.
        Ui.click(main.findViewById(R.id.iv_europe_policy_revoke));
        assertEquals(DataCollectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
