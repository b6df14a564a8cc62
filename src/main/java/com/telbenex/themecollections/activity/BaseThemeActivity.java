/*
 * Checks whether a companion app is installed and current enough to apply this theme, sends the
 * theme to it as a link, and keeps a stored advertising id up to date. onCreate starts a
 * background refresh of the advertising id that only runs when the stored value is over a day old
 * or missing. queryInstallState finds the app through the services matching an intent and then
 * checks its version code. canApply reads the installState field, and applyTheme saves the
 * selected position before opening the theme link.
 */
package com.telbenex.themecollections.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.launcher.theme.utils.ChannelUtil;
import com.telbenex.launcher.theme.utils.StringUtil;
import com.telbenex.launcher.theme.utils.ThreadUtils;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.util.ThemeUtil;

import java.util.List;

/**
 * 主题相关的基类页面.
 */
public class BaseThemeActivity extends Activity {
  /**
   * Package and service class found by queryInstallState; they start empty and that method only
   * overwrites them, never clears them.
   */
  protected String installedPackage = "";
  protected String installedService = "";
  /**
   * queryInstallState returns a state without writing it here, so canApply reflects only what a
   * caller stores in this field.
   */
  protected InstallState installState = InstallState.UnInstall;

  public enum InstallState {
    UnInstall, NeedUpdate, CanApply
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    refreshAdIdIfStale();
  }

  public InstallState queryInstallState() {
    PackageManager pm = getPackageManager();
    if (pm == null) {
      return InstallState.UnInstall;
    }

    // 根据service来判断安装的是哪个应用
    Intent service = new Intent(StringUtil.text(""));
    List<ResolveInfo> services = null;
    try {
      services = getPackageManager().queryIntentServices(service, PackageManager.GET_SERVICES);

    } catch (Exception e) {
      e.printStackTrace();
    }
    if (services != null) {
      // Entries with no service info or no package name are skipped. The last valid entry wins
      // unless the preferred package appears, which stops the loop at once.
      for (ResolveInfo info : services) {
        if (info == null || info.serviceInfo == null) {
          continue;
        }

        String pack = info.serviceInfo.packageName;
        if (TextUtils.isEmpty(pack)) {
          continue;
        }

        String preferredPackage = StringUtil.text("");
        if (preferredPackage.equals(pack)) {
          installedPackage = pack;
          installedService = StringUtil.text("");
          break;
        }

        installedPackage = pack;
        installedService = info.serviceInfo.name;

      }
    }

    // A package that getPackageInfo cannot resolve leaves info null and gives UnInstall.
    if (!TextUtils.isEmpty(installedPackage)) {
      PackageInfo info = null;
      try {
        info = pm.getPackageInfo(installedPackage, 0);
      } catch (Exception e) {
      }
      if (info != null) {
        // The version code decides the state: 56499 gives NeedUpdate, while 56500 or higher gives
        // CanApply.
        if (info.versionCode < 56500)
          return InstallState.NeedUpdate;

        return InstallState.CanApply;
      }
    }

    return InstallState.UnInstall;
  }

  public void applyTheme(int lastPosition) {
    // The position is saved before the link is opened, so it is already stored when focus moves to
    // the other app.
    ThemePrefs.getInstance(this).setLastSelectedPosition(lastPosition);
    ThemeUtil.openLink(this, buildThemeLink());
  }

  private String buildThemeLink() {
    // The link joins a fixed prefix, the theme_id string resource, a separator and the channel
    // from ChannelUtil, in that order.
    return StringUtil.text("") +
        getString(R.string.theme_id) +
        StringUtil.text("") +
        ChannelUtil.getChannel(this);
  }

  public boolean canApply() {
    return installState == InstallState.CanApply;
  }

  public int getDimensionPx(int id) {
    return (int) getResources().getDimension(id);
  }

  public boolean isLockerInstalled() {
    return hasActivities(StringUtil.text(""));
  }

  /**
   * 该包名的应用是否有Activity.
   *
   * @param pkg 包名.
   * @return 是否
   */
  private boolean hasActivities(String pkg) {
    boolean hasLauncher = false;
    if (getPackageManager() != null) {
      Intent intent = new Intent();
      intent.setPackage(pkg);
      try {
        // The intent carries only a package, so any activity in that package counts. Query
        // exceptions are printed and give false.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (list != null && list.size() > 0) {
          hasLauncher = true;
        }
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
    return hasLauncher;
  }

  public boolean isHdAppInstalled() {
    return hasActivities(StringUtil.text(""));
  }

  private interface AdIdCallback {
    void onAdIdLoaded(AdvertisingIdClient.Info result);
  }

  /**
   * 每天刷新一次Google ad id.
   */
  private void refreshAdIdIfStale() {
    String info = PreferenceManager.getDefaultSharedPreferences(this).getString("key_gaid_info", "");
    long stamp = PreferenceManager.getDefaultSharedPreferences(this).getLong("key_gaid_stamp", 0);
    // Math.abs also treats a stamp in the future, such as after a clock change, as stale. An id
    // stored 25 hours ago (over 86,400,000 ms) is fetched again.
    if (Math.abs(System.currentTimeMillis() - stamp) > 1000 * 60 * 60 * 24
        || TextUtils.isEmpty(info)) {
      fetchAdId(new AdIdCallback() {
        @Override
        public void onAdIdLoaded(AdvertisingIdClient.Info result) {
          // The id and the time stamp are written in two separate edits, so the one-day window
          // restarts only after a successful fetch.
          PreferenceManager.getDefaultSharedPreferences(BaseThemeActivity.this).edit().putString("key_gaid_info", result.getId()).apply();
          PreferenceManager.getDefaultSharedPreferences(BaseThemeActivity.this).edit().putLong("key_gaid_stamp", System.currentTimeMillis()).apply();
        }
      });
    }
  }

  private void fetchAdId(final AdIdCallback callback) {
    // The lookup is handed to ThreadUtils because getAdvertisingIdInfo must not run on the main
    // thread.
    ThreadUtils.run(6, new Runnable() {
      @Override
      public void run() {
        AdvertisingIdClient.Info info = null;
        try {
          info = AdvertisingIdClient.getAdvertisingIdInfo(BaseThemeActivity.this);
        } catch (Exception e) {
        }
        // Any exception leaves info null, and the callback is then skipped, so the stored values
        // stay as they were.
        if (info != null) {
          callback.onAdIdLoaded(info);
        }
      }
    });
  }
}
