/*
 * Drives the app through Robolectric and checks which stats reports reach the ReportServer that
 * Host starts before each test and stops after it, and in what order. The reports helper waits for
 * a count and then lingers, so a test can assert that nothing more came. The first test shows open
 * events arriving at once, while a grid click is held until the next open or a CommonBase flush.
 * The second shows that, under a European country qualifier, nothing arrives before consent or
 * after reporting is stopped.
 */
package com.cm.stats;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.cm.kinfoc.upload.CommonBase;
import com.telbenex.stubs.ReportServer;
import com.telbenex.themecollections.Host;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.Ui;
import com.telbenex.themecollections.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startReportServer(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The reports stored once count have come (5 s at most), and any that came 300 ms later. */
    private List<Map<String, String>> reports(int count) throws InterruptedException {
        // Blocks until count reports have come or 5000 ms pass; its return is ignored because the
        // sleep below may let further reports arrive.
        server.awaitReports(count, 5000);
        // The 300 ms grace lets an extra, unexpected report be seen, so the size asserts fail on
        // it instead of passing early.
        Thread.sleep(300);
        return server.awaitReports(0, 0);
    }

    @Test
    public void screenEventsReachTheServerInstantOnesAtOnceTheOthersWithTheNextOrAFlush() throws Exception {
        MainActivity main = Ui.startMain();
        // Reports accumulate over the whole test, so each later call asks for the running total,
        // not only the new ones.
        List<Map<String, String>> reports = reports(1);
        assertEquals(1, reports.size());
        assertEquals("700000017", reports.get(0).get("product"));
        assertEquals("beautify_theme_open", reports.get(0).get("table"));
        assertEquals("first open", "1", reports.get(0).get("action"));
        assertEquals("2", reports.get(0).get("inlet"));

        RecyclerView grid = main.findViewById(R.id.recycler_view);
        Ui.tap(grid, grid.getChildAt(3));
        // Still one report: the list click's report is held back, not sent.
        assertEquals("the list click waits", 1, reports(1).size());

        // The second open sends the held list click ahead of itself, which puts them at indices 1
        // and 2 of the running total of 3.
        Ui.startMain();
        reports = reports(3);
        assertEquals(3, reports.size());
        assertEquals("beautify_jhtheme_list", reports.get(1).get("table"));
        assertEquals("1004", reports.get(1).get("covertid"));
        assertEquals("beautify_theme_open", reports.get(2).get("table"));
        assertEquals("the next open", "2", reports.get(2).get("action"));

        // A report passed false is only queued; the explicit flush is what sends it, as the fourth
        // report overall.
        StatsReporter.report(false, "beautify_jhtheme_back", "click", "0");
        CommonBase.getInstance().flush();
        assertEquals("beautify_jhtheme_back", reports(4).get(3).get("table"));
    }

    @Test
    @Config(qualifiers = "+mcc262-mnc01")
    public void nothingIsSentBeforeEuropeanConsentNorAfterRevoking() throws Exception {
        Ui.startMain();
        // Before consent, even a report passed true stores nothing on the server.
        StatsReporter.report(true, "beautify_jhtheme_back", "click", "0");
        assertEquals(0, reports(0).size());

        // Consent is given, then a report is queued and reporting is stopped before the flush, so
        // neither it nor the later true report reaches the server.
        StatsReporter.getInstance().onPrivacyAccepted();
        StatsReporter.report(false, "beautify_jhtheme_back", "click", "1");
        StatsReporter.getInstance().stopReporting();
        StatsReporter.report(true, "beautify_jhtheme_back", "click", "2");
        CommonBase.getInstance().flush();
        assertEquals(0, reports(0).size());
    }
}
