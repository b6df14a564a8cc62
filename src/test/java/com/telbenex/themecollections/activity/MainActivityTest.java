/*
 * Exercises MainActivity's theme grid, its install state and its exit flow through Robolectric.
 * Host holds the launcher that applies themes and installs or removes the launcher package.
 * applyInLauncher has the launcher apply a theme before the screen starts, so the grid can mark
 * it, and badges reads each grid item's badge as a drawable resource id. ThemeServiceClient is
 * also tested directly for the name it reports once connected. The back tests follow the retain
 * dialog: the first back shows it, and its buttons open the launcher or a browser, dismiss it, or
 * finish the screen.
 */
package com.telbenex.themecollections.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.launcher.theme.config.ThemeDataLoader;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.config.ThemeServiceClient;
import com.telbenex.launcher.theme.core.ThemeBean;
import com.telbenex.stubs.LauncherStandIn;
import com.telbenex.themecollections.Host;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.Ui;
import com.telbenex.themecollections.dialog.RetainDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The badge resource of each grid item, 0 for none. */
    private static List<Integer> badges(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        List<Integer> badges = new ArrayList<Integer>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView badge = grid.getChildAt(i).findViewById(R.id.subscript_img);
            // A hidden badge counts as 0, and a shown one gives the resource its drawable was
            // created from, so the results compare directly with R.drawable ids.
            badges.add(badge.getVisibility() == View.VISIBLE ? shadowOf(badge.getDrawable()).getCreatedFromResId() : 0);
        }
        return badges;
    }

    private static void applyInLauncher(String pkgName, long tid) throws Exception {
        ThemeBean theme = new ThemeBean();
        theme.pkgName = pkgName;
        theme.tid = tid;
        // Only the package and theme id are set, and idling lets the apply finish before the
        // screen is started.
        Host.launcher.apply(theme, null);
        Host.idle();
    }

    @Test
    public void gridShowsRoundedCoversAndMarksTheThemeTheLauncherApplied() throws Exception {
        // Theme 1003 of this package is the third grid item, so index 2 gets the applying badge
        // while index 1 keeps its 3D badge.
        applyInLauncher(app.getPackageName(), 1003);
        MainActivity main = Ui.startMain();

        assertEquals(R.drawable.applying, (int) badges(main).get(2));
        assertEquals(R.drawable.theme_3d, (int) badges(main).get(1));
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        final ImageView cover = grid.getChildAt(0).findViewById(R.id.cover_img);
        // Covers load in the background, so the test idles up to 25 times until the first cover
        // has a drawable.
        assertTrue("Glide set the cover", Ui.idleUntil(() -> cover.getDrawable() != null));
        assertEquals("12.4k", ((TextView) grid.getChildAt(0).findViewById(R.id.praise_txt)).getText().toString());
    }

    @Test
    public void themeNameOfAnotherPackageMarksNone() throws Exception {
        // Same id but another package: no item is marked, and the loader's selected position stays
        // -1.
        applyInLauncher("com.example.other", 1003);
        MainActivity main = Ui.startMain();

        assertFalse(badges(main).contains(R.drawable.applying));
        assertEquals(-1, ThemeDataLoader.getInstance().getSelectedPosition());
    }

    @Test
    public void clientAnswersNotExistsUntilConnectedThenTellsTheNameListener() throws Exception {
        applyInLauncher(app.getPackageName(), 1001);
        ThemeServiceClient client = new ThemeServiceClient(app);
        final List<String> names = new ArrayList<String>();
        client.setNameListener(new ThemeServiceClient.NameListener() {
            @Override
            public void onThemeName(String name) {
                names.add(name);
            }
        });
        // Before connect, the client reports the fixed name Not Exists.
        assertEquals("Not Exists", client.getServiceName());

        assertTrue(client.connect());
        Host.idle();

        assertEquals(1, names.size());
        // After connecting and idling, the listener is told once, with the applied theme as
        // package/id, which here ends in /1001.
        assertEquals(app.getPackageName() + "/1001", names.get(0));
    }

    @Test
    public void installStateFollowsTheLauncherOnEveryResume() {
        // The controller is kept so pause and resume can be replayed after each change to the
        // installed launcher.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView button = main.findViewById(R.id.install_btn);

        // With no launcher, the install button and install tip are shown, the click tip is hidden
        // and the button reads Install.
        Host.removeLauncher(app);
        controller.pause().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.install_tip_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.click_tip_txt).getVisibility());
        assertEquals("Install", button.getText().toString());

        // A version one below LauncherStandIn.VERSION_CODE makes the button read Update; the exact
        // version hides the button and brings the click tip back.
        Host.installLauncher(app, LauncherStandIn.VERSION_CODE - 1);
        controller.pause().resume();
        assertEquals("Update", button.getText().toString());

        Host.installLauncher(app, LauncherStandIn.VERSION_CODE);
        controller.pause().resume();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.click_tip_txt).getVisibility());
    }

    @Test
    public void installButtonRemembersTheThemeAndOpensTheStoreLink() {
        Host.removeLauncher(app);
        MainActivity main = Ui.startMain();
        // Set to 3 after start; the install click resets it to 0 before opening the store link as
        // a VIEW intent.
        ThemePrefs.getInstance(app).setLastSelectedPosition(3);

        Ui.click(main.findViewById(R.id.install_btn));

        assertEquals(0, ThemePrefs.getInstance(app).getLastSelectedPosition());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("themecollections100"), store.getData());
    }

    @Test
    public void tappingAThemeOpensItsDetailPage() {
        MainActivity main = Ui.startMain();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Tapping the second item, index 1, starts ThemeDetailActivity with that index as
        // THEME_MAIN_SELECTED_POS.
        Ui.tap(grid, grid.getChildAt(1));

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("THEME_MAIN_SELECTED_POS", -1));
    }

    @Test
    public void firstBackShowsTheRetainDialogWhoseGetNowOpensTheLauncherAndNextBackLeaves() throws Exception {
        MainActivity main = Ui.startMain();

        // The first back shows the RetainDialog instead of finishing, and its cover loads in the
        // background onto the view's background, not its drawable.
        main.onBackPressed();
        RetainDialog retain = (RetainDialog) ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        assertFalse(main.isFinishing());
        assertTrue("Glide set the rounded cover",
                Ui.idleUntil(() -> retain.findViewById(R.id.cover_img).getBackground() != null));

        // With a launcher installed, get now starts an activity in LauncherStandIn.PACKAGE with
        // TARGET_PAGE 1 and dismisses the dialog.
        Ui.click(retain.findViewById(R.id.get_now_btn));
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(LauncherStandIn.PACKAGE, target.getComponent().getPackageName());
        assertEquals(1, target.getIntExtra("TARGET_PAGE", 0));
        assertFalse(retain.isShowing());

        // Once the dialog has been shown, the next back finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void retainDialogOpensTheBrowserWithoutLauncherAndLaterClosesTheApp() {
        Host.removeLauncher(app);
        MainActivity main = Ui.startMain();
        main.onBackPressed();
        RetainDialog retain = (RetainDialog) ShadowDialog.getLatestDialog();

        // Without a launcher, get now opens a VIEW intent instead, and the following back still
        // finishes.
        Ui.click(retain.findViewById(R.id.get_now_btn));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void retainDialogCloseOnlyDismissesAndLaterFinishes() {
        MainActivity main = Ui.startMain();
        main.onBackPressed();
        RetainDialog retain = (RetainDialog) ShadowDialog.getLatestDialog();

        // Close only dismisses the dialog and the screen stays; later, on the dialog shown again,
        // finishes the main screen.
        Ui.click(retain.findViewById(R.id.close_img));
        assertFalse(retain.isShowing());
        assertFalse(main.isFinishing());

        retain.show();
        Ui.click(retain.findViewById(R.id.later_btn));
        assertTrue(main.isFinishing());
    }
}
