/*
 * Runs as a European user who has agreed, with privacy enabled. It opens DataCollectionActivity by
 * clicking the revoke icon on the main screen and starting the intent that click produced. Both
 * screens are kept in fields, because confirming a revoke must close every screen, the main one
 * included. Tests cover the two buttons of the revoke confirmation dialog, and the delete entry
 * that opens the privacy web page.
 */
package com.telbenex.themecollections.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.themecollections.Host;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.Ui;
import com.telbenex.themecollections.util.PrivacyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A European user who agreed, on the data collection page opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+mcc262-mnc01")
public class DataCollectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private DataCollectionActivity page;

    @Before
    public void openFromTheMainScreen() {
        // Consent and privacy are stored before startMain, since the revoke icon is clicked right
        // after the screen is set up.
        ThemePrefs.getInstance(app).setEuropeAgreed(true);
        PrivacyUtil.setPrivacyEnabled(app, true);
        main = Ui.startMain();
        Ui.click(main.findViewById(R.id.iv_europe_policy_revoke));
        // The click only records an intent with the shadow, so the page is built from that intent
        // by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        page = Robolectric.buildActivity(DataCollectionActivity.class, intent).setup().get();
        // Idling lets work posted during setup run before each test acts.
        Host.idle();
    }

    @Test
    public void revokeConfirmedClearsConsentStopsReportingAndClosesEveryScreen() {
        Ui.click(page.findViewById(R.id.ll_europe_revoke));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        // The negative button confirms the revoke: it clears consent, disables StatsReporter and
        // finishes both this page and the main screen.
        Ui.click(confirm.findViewById(R.id.btn_negative));

        assertFalse(confirm.isShowing());
        assertFalse(ThemePrefs.getInstance(app).isEuropeAgreed());
        assertFalse(StatsReporter.getInstance().isEnabled());
        assertTrue(page.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void retainOnlyClosesTheConfirmDialog() {
        Ui.click(page.findViewById(R.id.ll_europe_revoke));
        Dialog confirm = ShadowDialog.getLatestDialog();

        // The positive button keeps consent: only the dialog closes, reporting stays on and the
        // page stays open.
        Ui.click(confirm.findViewById(R.id.btn_positive));

        assertFalse(confirm.isShowing());
        assertTrue(ThemePrefs.getInstance(app).isEuropeAgreed());
        assertTrue(StatsReporter.getInstance().isEnabled());
        assertFalse(page.isFinishing());
    }

    @Test
    public void deleteOpensThePrivacyWebPageAndTitleBackClosesThePage() {
        // Delete starts CommonWebActivity, and the page itself stays open until its title back
        // control is clicked.
        Ui.click(page.findViewById(R.id.ll_europe_delete));
        assertEquals(CommonWebActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ViewGroup title = page.findViewById(R.id.k_title);
        Ui.click(title.getChildAt(0));
        assertTrue(page.isFinishing());
    }
}
