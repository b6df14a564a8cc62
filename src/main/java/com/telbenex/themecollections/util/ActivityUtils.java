/*
 * Makes an activity's status bar a translucent black overlay drawn over its content.
 */
package com.telbenex.themecollections.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {

    /**
     * 半透明状态栏, alpha为其透明度(0-255); offsetView不为空时下移一个状态栏的高度.
     */
    public static void setupStatusBar(Activity activity, int alpha, View offsetView) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Black with the given alpha, e.g. 128 gives a half-opaque bar.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        // Content now extends under the status bar, which is why offsetView gets extra top
        // padding.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Falls back to 0 when the platform dimension is missing, leaving the padding
            // unchanged.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            offsetView.setPadding(offsetView.getPaddingLeft(), offsetView.getPaddingTop() + height,
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }
}
