/*
 * Holds one cover drawable per theme, looked up by theme position.
 */
package com.telbenex.themecollections.config;

import com.telbenex.themecollections.R;

public class ThemeConfig {

    /**
     * 主题封面, 顺序与assets/theme.dat一致.
     */
    public static final int[] coverIds = {
            R.drawable.cover_1, R.drawable.cover_2, R.drawable.cover_3, R.drawable.cover_4
    };
}
