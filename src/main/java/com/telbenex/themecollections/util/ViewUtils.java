/*
 * Thin wrappers that forward directly to the View's own enabled and selected setters.
 */
package com.telbenex.themecollections.util;

import android.view.View;

public class ViewUtils {

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * 高亮即选中状态.
     */
    public static void setHighlighted(View view, boolean highlighted) {
        view.setSelected(highlighted);
    }
}
