/*
 * Groups small helpers for the saved privacy choice and screen-size decisions.
 */
package com.telbenex.themecollections.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.telbenex.launcher.theme.config.ThemePrefs;

public class PrefHelper {

    /**
     * 保存欧洲用户的隐私协议选择, 下次启动时Application读取.
     */
    public static void setPrivacyFlag(Context context, boolean agreed) {
        ThemePrefs.getInstance(context).setEuropeAgreed(agreed);
    }

    /**
     * 像素转为dp, RoundedBitmapTransform再乘回像素.
     */
    public static int getRadius(Context context, float px) {
        // E.g. 30px at density 3.0 gives 10; rounding means the round trip can be off by up to
        // half a dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * 屏幕高度不足640dp.
     */
    public static boolean isCompactScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Float division, so 1920px at density 3.0 is exactly 640dp and does not count as compact.
        return metrics.heightPixels / metrics.density < 640;
    }
}
