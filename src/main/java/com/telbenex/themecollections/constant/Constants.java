/*
 * Holds the preview drawables per theme: the first index is the theme position, the second picks
 * one of its two images.
 */
package com.telbenex.themecollections.constant;

import com.telbenex.themecollections.R;

public class Constants {

    /**
     * 每个主题的预览图, 一行一个主题, 顺序与assets/theme.dat一致.
     */
    public static final int[][] THEME_PREVIEW_IMAGES = {
            {R.drawable.preview_1_1, R.drawable.preview_1_2},
            {R.drawable.preview_2_1, R.drawable.preview_2_2},
            {R.drawable.preview_3_1, R.drawable.preview_3_2},
            {R.drawable.preview_4_1, R.drawable.preview_4_2}
    };
}
