/*
 * Launches the app's launcher activity the way the home screen would, then prints a text
 * description of the main screen and each report that awaitReports returns. start runs with the
 * default configuration; startInEurope adds an mcc/mnc qualifier, from which Host.prepare sets a
 * SIM operator. run starts the report server before the launch so that reports sent during startup
 * reach it, and stops the server in a finally block even when the launch throws.
 */
package com.telbenex.themecollections;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.stubs.ReportServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the app as Android would under Robolectric, its host, and prints what the
 * main screen shows and what reached the report server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        run();
    }

    /** The same start on a phone with a German SIM. */
    @Test
    @Config(qualifiers = "+mcc262-mnc01")
    public void startInEurope() throws Exception {
        run();
    }

    private static void run() throws Exception {
        // The server must exist before launch; the URL comes from the manifest's report_url
        // meta-data.
        ReportServer server = Host.startReportServer(RuntimeEnvironment.getApplication());
        try {
            System.out.println(describe(launch()));
            for (Map<String, String> report : server.awaitReports(1, 3000)) {
                System.out.println("report server got: " + report);
            }
        } finally {
            // Runs even when launch or describe throws.
            server.stop();
        }
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest and its class is loaded by name, so
        // nothing here names MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // setup has run the lifecycle up to visible; idling lets the posts made during startup
        // land before the screen is read.
        Host.idle();
        return main;
    }

    static String describe(Activity main) {
        StringBuilder out = new StringBuilder(main.getString(R.string.app_name)).append(" — main screen\n");
        out.append(text(main, R.id.title_txt, "title"));
        out.append(text(main, R.id.click_tip_txt, "click tip"));
        out.append(text(main, R.id.install_tip_txt, "install tip"));
        out.append(text(main, R.id.install_btn, "install button"));
        out.append("revoke icon: ").append(shown(main.findViewById(R.id.iv_europe_policy_revoke))).append('\n');
        // Null when no dialog was ever created; isShowing tells a dismissed dialog from a visible
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        out.append("privacy dialog: ").append(dialog != null && dialog.isShowing() ? "shown" : "none").append('\n');
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Only the rows the grid has laid out are children, so off-screen themes are not listed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            ImageView badge = item.findViewById(R.id.subscript_img);
            // A badge without a drawable yields 0, which matches neither known resource.
            int badgeRes = badge.getDrawable() == null ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
            // The adapter position is zero-based, so position 0 prints as "theme 1"; a visible
            // badge with an unknown resource prints "?".
            out.append("theme ").append(grid.getChildAdapterPosition(item) + 1).append(": praise ")
                    .append(((TextView) item.findViewById(R.id.praise_txt)).getText()).append(", badge ")
                    .append(badge.getVisibility() != View.VISIBLE ? "none"
                            : badgeRes == R.drawable.applying ? "applying" : badgeRes == R.drawable.theme_3d ? "3D" : "?")
                    .append('\n');
        }
        return out.toString();
    }

    /**
     * Produces one line such as title: "Themes" (shown); the cast fails if the id is not a
     * TextView.
     */
    private static String text(Activity main, int id, String name) {
        TextView view = main.findViewById(id);
        return name + ": \"" + view.getText() + "\" (" + shown(view) + ")\n";
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
