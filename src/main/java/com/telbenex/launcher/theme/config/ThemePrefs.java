/*
 * Singleton wrapper over the private "collections_theme" SharedPreferences file. It stores the
 * user's location-agreement flag, the last applied theme position and whether the theme collection
 * has been opened before. Writes use apply(), which updates the in-memory values at once and saves
 * to disk in the background.
 */
package com.telbenex.launcher.theme.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
    private static ThemePrefs instance = null;

    /**
     * Static and set only by the constructor, so the Context passed to the first getInstance call
     * picks the file for the whole process; later contexts are ignored.
     */
    private static SharedPreferences prefs = null;

    private ThemePrefs(Context context) {
        prefs = context.getSharedPreferences("collections_theme", Context.MODE_PRIVATE);
    }

    public static synchronized ThemePrefs getInstance(Context context) {
        if ( instance == null ) {
            instance = new ThemePrefs(context);
        }

        return instance;
    }

    /**
     * 设置改变用户位置协议选择
     *
     * @param agree
     */
    public void setEuropeAgreed(boolean agree) {
        prefs.edit().putBoolean("is_europe_agree", agree).apply();
    }

    /**
     * 返回改变用户位置协议选择
     */
    public boolean isEuropeAgreed() {
        // Returns false when the value was never set or after clearEuropeAgreed removes the key.
        return prefs.getBoolean("is_europe_agree", false);
    }

    /**
     * 清除改变用户位置协议选择
     *
     */
    public void clearEuropeAgreed() {
        prefs.edit().remove("is_europe_agree").apply();
    }

    /**
     * 设置最后使用的主题position
     *
     * @param position
     */
    public void setLastSelectedPosition(int position) {
        prefs.edit().putInt("THEME_LAST_SELECTED_POSITION", position).apply();
    }

    /**
     * 返回最后使用的主题position
     */
    public int getLastSelectedPosition() {
        // Returns -1 when nothing was stored, the same "none selected" value ThemeDataLoader uses.
        return prefs.getInt("THEME_LAST_SELECTED_POSITION", -1);
    }

    /**
     * 是否第一次打开主题精选
     */
    public boolean isFirstOpen() {
        return prefs.getBoolean("FIRST_OPEN_THEME_COLLECTIONS", true);
    }
    
    /**
     * 设置主题是否第一次打开
     * 
     * @param isFirstOpen
     */
    public void setFirstOpen(boolean isFirstOpen) {
        prefs.edit().putBoolean("FIRST_OPEN_THEME_COLLECTIONS", isFirstOpen).apply();
    }

}
