package com.telbenex.themecollections;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.utils.ChannelUtil;
import com.telbenex.launcher.theme.utils.StringUtil;
import com.telbenex.stubs.LauncherStandIn;
import com.telbenex.stubs.ReportServer;

import java.io.IOException;
import java.util.Locale;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric as this app's host: the SIM of the device, the launcher stand-in installed as
 * another package, and the report server stand-in where the manifest's report_url points.
 */
public final class Host {

    /** The launcher stand-in that the host installed before the app started. */
    public static LauncherStandIn launcher;

    private Host() {}

    /**
     * Runs before the app's own start: the app's singletons start anew, as in a new process
     * (Robolectric keeps one class loader for many starts); the SIM's operator comes from the
     * configuration's mcc/mnc (none when the configuration has none); the launcher is installed.
     */
    static void prepare(Application app) {
        StatsReporter.getInstance().stopReporting();
        ReflectionHelpers.setStaticField(ThemePrefs.class, "instance", null);
        Configuration config = app.getResources().getConfiguration();
        String operator = config.mcc == 0 ? "" : String.format(Locale.US, "%03d%02d", config.mcc, config.mnc);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
        launcher = installLauncher(app, LauncherStandIn.VERSION_CODE);
    }

    /**
     * Installs (or replaces) the launcher stand-in with the given version code; its theme
     * service answers the app's theme service intent.
     */
    public static LauncherStandIn installLauncher(Application app, int versionCode) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = LauncherStandIn.PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LauncherStandIn.PACKAGE;
        packageManager.installPackage(info);
        ComponentName service = new ComponentName(LauncherStandIn.PACKAGE, LauncherStandIn.SERVICE);
        packageManager.addServiceIfNotPresent(service);
        packageManager.clearIntentFilterForService(service);
        packageManager.addIntentFilterForService(service, new IntentFilter(StringUtil.getString("")));
        LauncherStandIn launcher = new LauncherStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(service, launcher);
        return launcher;
    }

    public static void removeLauncher(Application app) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.clearIntentFilterForService(new ComponentName(LauncherStandIn.PACKAGE, LauncherStandIn.SERVICE));
        packageManager.removePackage(LauncherStandIn.PACKAGE);
    }

    public static ReportServer startReportServer(Application app) throws IOException {
        return new ReportServer(ChannelUtil.getMetaData(app, "report_url"));
    }

    /**
     * Runs what the main looper has due, a few times over, so that posts from background
     * threads (Glide, AsyncTask, the launcher's answers) land too.
     */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
