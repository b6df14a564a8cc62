/*
 * Converts between screen units using the display metrics of the context's resources.
 */
package com.telbenex.themecollections.util;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
