/*
 * Installs the program's CommonBase so the upload and reporting code can reach app settings,
 * network state and device details. init() must run before any CommonBase.getInstance() call,
 * which otherwise throws. SdkBase keeps its own values in the private "theme_sdk" preferences
 * file, while the upload switch it reports comes from StatsReporter.
 */
package com.telbenex.launcher.theme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.cm.kinfoc.upload.CommonBase;
import com.cm.stats.StatsReporter;
import com.telbenex.launcher.theme.config.ThemePrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

/**
 * 主题SDK入口: 初始化数据上报.
 */
public class ThemeSdk {

    /**
     * Wrapping the application context rather than the caller's means the static instance keeps no
     * Activity alive; calling init again replaces the earlier instance.
     */
    public static void init(Context context, String productId) {
        CommonBase.setInstance(new SdkBase((Application) context.getApplicationContext(), productId));
    }

    /**
     * The program's CommonBase: each member answers from Android's own APIs.
     */
    private static class SdkBase extends CommonBase {
        private final Application app;
        private final String productId;
        private final SharedPreferences prefs;
        /**
         * Random per SdkBase instance, so each init starts a new session.
         */
        private final String sessionId = UUID.randomUUID().toString();
        /**
         * Held in memory only, so it reverts to false whenever a new SdkBase is created.
         */
        private boolean https = false;

        SdkBase(Application app, String productId) {
            this.app = app;
            this.productId = productId;
            // The same file HttpUploaderTest reads upload_flag from.
            this.prefs = app.getSharedPreferences("theme_sdk", Context.MODE_PRIVATE);
        }

        @Override
        public int readIntPrefWithDefault(int id, int defValue) {
            // Int settings are keyed by the decimal text of the id, e.g. id 12 is stored under
            // "12".
            return prefs.getInt(String.valueOf(id), defValue);
        }

        @Override
        public int readIntPref(int id) {
            return readIntPrefWithDefault(id, 0);
        }

        @Override
        public String readStringPref(String key) {
            // A missing key reads as an empty string.
            return prefs.getString(key, "");
        }

        @Override
        public void savePref(String key, String value) {
            // apply() writes to disk asynchronously, though reads right after already see the new
            // value.
            prefs.edit().putString(key, value).apply();
        }

        @Override
        public boolean isFirstRun() {
            return ThemePrefs.getInstance(app).isFirstOpen();
        }

        @Override
        public long getCurrentTime() {
            return System.currentTimeMillis();
        }

        private NetworkInfo activeNetwork() {
            // getActiveNetworkInfo() can return null when no network is active; both callers check
            // for it.
            return ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        }

        @Override
        public boolean isNetworkAvailable() {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        }

        @Override
        public boolean isOnline() {
            // Same answer as isNetworkAvailable(); no reachability check is made.
            return isNetworkAvailable();
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public int getVersionCode() {
            try {
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package not being found falls back to 0.
                return 0;
            }
        }

        @Override
        public double getSampleRate() {
            return 1.0;
        }

        @Override
        public String getAppKey() {
            return productId;
        }

        @Override
        public boolean isDebug() {
            // True for builds marked debuggable, read from the application flags.
            return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        @Override
        public boolean isHttps() {
            return https;
        }

        @Override
        public void setHttps(boolean value) {
            https = value;
        }

        @Override
        public String getCountry() {
            // The default locale's country code, which is empty if the locale names none.
            return Locale.getDefault().getCountry();
        }

        @Override
        public void setLastUploadTime(long time) {
            prefs.edit().putLong("last_upload_time", time).apply();
        }

        @Override
        public boolean saveToFile(String content, File file, boolean encrypt) {
            // Overwrites the file with the UTF-8 bytes of content; an IOException, including one
            // on close, yields false.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes("UTF-8"));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public String readStreamText(InputStream is) {
            // The \A delimiter matches only at input start, so the whole stream is one token; an
            // empty stream has none and gives "". The stream is not closed here.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }

        @Override
        public String readFileText(File file) {
            // Returns null when the file cannot be opened, unlike "" for an empty file.
            try (InputStream in = new FileInputStream(file)) {
                return readStreamText(in);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public int getNetworkType() {
            NetworkInfo info = activeNetwork();
            // -1 when no network is active, otherwise a ConnectivityManager TYPE_ constant such as
            // TYPE_WIFI.
            return info == null ? -1 : info.getType();
        }

        @Override
        public String getDeviceId() {
            return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /**
         * The advertising id that BaseThemeActivity stores.
         */
        @Override
        public String getUserId() {
            // Read from the default preferences, not theme_sdk; empty when nothing was stored.
            return PreferenceManager.getDefaultSharedPreferences(app).getString("key_gaid_info", "");
        }

        @Override
        public Application getApplication() {
            return app;
        }

        @Override
        public File getCacheDirectory() {
            return app.getCacheDir();
        }

        @Override
        public boolean isUploadEnabled() {
            // Follows StatsReporter's privacy switch; the upload_flag preference does not affect
            // it.
            return StatsReporter.getInstance().isEnabled();
        }

        @Override
        public void setUploadFlag(boolean enable) {
            // HttpUploaderTest expects this flag set after an SSL failure and cleared after a
            // completed exchange.
            prefs.edit().putBoolean("upload_flag", enable).apply();
        }

        @Override
        public void flush() {
            StatsReporter.getInstance().flush();
        }

        @Override
        public boolean isMainProcess() {
            // Processes of the app whose names differ from the package name answer false.
            return app.getPackageName().equals(getProcessName());
        }

        @Override
        public String getProcessName() {
            // Application.getProcessName() exists only from API level 28.
            return Application.getProcessName();
        }

        @Override
        public boolean applyUploadSwitch(boolean constraint) {
            // True only when the caller's condition holds and reporting is enabled.
            return constraint && isUploadEnabled();
        }

        @Override
        public boolean isInitialized() {
            // Constant true, since an SdkBase exists only after init.
            return true;
        }
    }
}
