/*
 * Runs ThemeDetailActivity against the LauncherStandIn binder that Host installs, and checks
 * preview paging, the Install/Update/Apply button text and the outcomes of an apply: success, a
 * launcher that is busy, a binder that throws, and a service that cannot be bound. A test opens
 * the detail screen for a theme position passed in an intent extra. It drives the main looper with
 * Host.idle and finishAnimations, and reads results from toasts, the button text, ThemePrefs,
 * started intents and Host.launcher's apply state. AsyncTasks run on the calling thread, so the
 * launcher's answers arrive in a fixed order.
 */
package com.telbenex.themecollections.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.core.ThemeBean;
import com.telbenex.stubs.LauncherStandIn;
import com.telbenex.themecollections.Host;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.Ui;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {

    /**
     * Same component that Host registers for binding; tests use it to report a disconnect and to
     * bind a different binder in its place.
     */
    private static final ComponentName LAUNCHER_SERVICE =
            new ComponentName(LauncherStandIn.PACKAGE, LauncherStandIn.SERVICE);

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's AsyncTask calls the launcher at once, so that the order of answers is fixed. */
    @Before
    public void runAsyncTasksInPlace() {
        // The override must be in place before any activity starts an AsyncTask, which @Before
        // guarantees.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup drives the activity through create, start, resume and visible; Host.idle then lets
     * posted work, such as image loads and launcher answers, land before any assertion. The
     * controller is returned so a test can pause and resume.
     */
    private static ActivityController<ThemeDetailActivity> detail(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
                .putExtra("THEME_MAIN_SELECTED_POS", position);
        ActivityController<ThemeDetailActivity> controller =
                Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup();
        Host.idle();
        return controller;
    }

    private static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The install button's label is the visible sign of the install and apply state.
     */
    private static String buttonText(ThemeDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.install_btn)).getText().toString();
    }

    /** Lets the apply animations run to their end. */
    private static void finishAnimations() {
        // Advances main-looper time by six seconds so delayed posts inside that span run;
        // Host.idle then runs what those posts queued from other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Host.idle();
    }

    /** The app's client loses the launcher's service, as when the launcher's process dies. */
    private void disconnectLauncher() {
        // Idling first lets the bind complete so a connection is recorded; get(0) takes the first
        // connection the app bound and tells it the launcher's component is gone.
        Host.idle();
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(LAUNCHER_SERVICE);
    }

    @Test
    public void showsThePreviewsOfTheThemeWithTheIndicatorFollowingThePage() {
        // Position 1 is zero-based, so the pager shows the previews preview_2_1 and preview_2_2 of
        // the second theme.
        ThemeDetailActivity detail = detail(1).get();
        ViewPager pager = detail.findViewById(R.id.view_pager);
        ViewGroup indicator = detail.findViewById(R.id.indicator);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.preview_2_1, imageRes((ImageView) pager.getChildAt(0)));
        assertEquals(R.drawable.preview_2_2, imageRes((ImageView) pager.getChildAt(1)));
        assertEquals(2, indicator.getChildCount());
        assertEquals(R.drawable.theme_indecator_current, imageRes((ImageView) indicator.getChildAt(0)));

        pager.setCurrentItem(1);
        assertEquals(R.drawable.theme_indecator_default, imageRes((ImageView) indicator.getChildAt(0)));
        assertEquals(R.drawable.theme_indecator_current, imageRes((ImageView) indicator.getChildAt(1)));
        // With the launcher installed at VERSION_CODE the button offers Apply.
        assertEquals("Apply", buttonText(detail));
    }

    @Test
    public void applyButtonFollowsTheInstallState() {
        // Without the launcher package the button reads Install and the tip is shown.
        Host.removeLauncher(app);
        ActivityController<ThemeDetailActivity> controller = detail(0);
        assertEquals("Install", buttonText(controller.get()));
        assertTrue(controller.get().findViewById(R.id.theme_tip_txt).isShown());

        // Version 56499 is one below VERSION_CODE; the label turns to Update only after pause and
        // resume, so the state is re-read on resume.
        Host.installLauncher(app, LauncherStandIn.VERSION_CODE - 1);
        controller.pause().resume();
        assertEquals("Update", buttonText(controller.get()));

        // Clicking stores the selected position (0) and starts an ACTION_VIEW intent.
        Ui.click(controller.get().findViewById(R.id.install_btn));
        assertEquals(0, ThemePrefs.getInstance(app).getLastSelectedPosition());
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void applyRunsThroughTheLauncherThenGoesHomeAndTheGridMarksTheTheme() {
        // The main screen is started first so the test can check that a finished apply closes it
        // too.
        MainActivity main = Ui.startMain();
        ThemeDetailActivity detail = detail(1).get();

        detail.findViewById(R.id.install_btn).performClick();
        assertEquals("Applying…", buttonText(detail));
        assertTrue(detail.progressAnimator.isRunning());
        // Both back paths are tried while the progress animation runs; neither may finish the
        // activity.
        detail.onBackPressed();
        detail.backOnClick(detail.findViewById(R.id.back_img));
        assertFalse("no leaving while applying", detail.isFinishing());

        finishAnimations();
        // LauncherStandIn records pkgName + "/" + tid, so the theme at position 1 is expected to
        // carry tid 1002.
        assertEquals(app.getPackageName() + "/1002", Host.launcher.getApplyState());
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(LauncherStandIn.PACKAGE, home.getPackage());
        assertTrue(detail.isFinishing());
        assertTrue(main.isFinishing());

        MainActivity again = Ui.startMain();
        android.support.v7.widget.RecyclerView grid = again.findViewById(R.id.recycler_view);
        // A fresh main screen marks grid item 1, the applied theme, with the applying badge.
        assertEquals(R.drawable.applying, imageRes((ImageView) grid.getChildAt(1).findViewById(R.id.subscript_img)));
    }

    @Test
    public void launcherBusyWithAnotherApplyShowsTheOtherApplyingTip() throws Exception {
        ThemeDetailActivity detail = detail(0).get();
        // This call sets the launcher's busy flag and posts its answer without running it, so the
        // app's apply that follows gets result 3.
        Host.launcher.apply(new ThemeBean(), null);

        detail.findViewById(R.id.install_btn).performClick();
        finishAnimations();

        assertEquals("Another theme is being applied", ShadowToast.getTextOfLatestToast());
        assertEquals("Apply", buttonText(detail));
        assertFalse(detail.progressAnimator.isRunning());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void deadLauncherShowsTheFailureTip() {
        ThemeDetailActivity detail = detail(0).get();
        disconnectLauncher();
        // The rebind hands over a binder that throws on every transaction, so the app's next call
        // to the launcher fails.
        shadowOf(app).setComponentNameAndServiceForBindService(LAUNCHER_SERVICE, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("launcher died");
            }
        });

        Ui.click(detail.findViewById(R.id.install_btn));
        finishAnimations();

        assertEquals("The theme could not be applied", ShadowToast.getTextOfLatestToast());
        assertEquals("Apply", buttonText(detail));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void launcherThatCannotBeBoundGetsThePositionAndOpensHome() {
        ThemeDetailActivity detail = detail(2).get();
        disconnectLauncher();
        // Binding now fails, so the click stores position 2 and opens the home screen directly,
        // and the button keeps reading Apply.
        shadowOf(app).declareComponentUnbindable(LAUNCHER_SERVICE);

        Ui.click(detail.findViewById(R.id.install_btn));

        assertEquals(2, ThemePrefs.getInstance(app).getLastSelectedPosition());
        assertTrue(shadowOf(detail).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("Apply", buttonText(detail));
    }
}
