/*
 * Holds the process-wide list of themes parsed from the bundled theme.dat asset, a JSON array of
 * ThemeBean, plus an in-memory selected index. Callers run load once with a Context, then read
 * through hasThemes, getThemes and getTheme. load does nothing while a non-empty list is held, so
 * a failed or empty parse is retried on the next call.
 */
package com.telbenex.launcher.theme.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbenex.launcher.theme.core.ThemeBean;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ThemeDataLoader {

    private List<ThemeBean> themes = new ArrayList<ThemeBean>();
    /**
     * -1 means no theme is selected; this value is kept only in memory and never persisted.
     */
    private int selectedPosition = -1;//选中主题索引

    private ThemeDataLoader() {}

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and JVM class initialization runs that creation only once.
     */
    private static class InstanceHolder {
        private static ThemeDataLoader instance = new ThemeDataLoader();
    }

    public static final ThemeDataLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 装载资源
     * 
     * @param context
     */
    public void load(Context context) {
        if (hasThemes()) { return; }
        InputStream is = null;
        try {
            is = context.getAssets().open("theme.dat");
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);

            String json = new String(buffer, "utf8");

            Type type = new TypeToken<List<ThemeBean>>() {
            }.getType();

            Gson gson = new Gson();
            // Gson can yield null for empty input; hasThemes and getTheme both treat null as
            // having no themes.
            themes = gson.fromJson(json, type);
            trimThemes();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if( is != null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否存在主题
     */
    public boolean hasThemes() {
        if (themes == null || themes.size() < 1) { return false; }
        return true;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<ThemeBean> getThemes() {
        return themes;
    }

    public ThemeBean getTheme(int position) {
        if (themes == null || themes.size() < 1) { return null; }
        // Out-of-range positions, including the -1 "none" value, return null instead of throwing.
        if (position < 0 || position >= themes.size()) { return null; }
        return themes.get(position);
    }

    // 最多保留前 10 个主题
    private void trimThemes() {
        // Keeps indices 0 to 9. Stepping i back after each removal re-checks the same slot; e.g.
        // with 12 themes, index 10 is removed twice, leaving 10.
        if (themes == null || themes.size() <= 9) { return; }
        for (int i = 0; i < themes.size(); i++) {
            if (i > 9) {
                themes.remove(i);
                i--;
            }
        }
    }
}
