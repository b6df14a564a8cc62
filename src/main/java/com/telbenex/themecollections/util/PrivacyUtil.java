/*
 * Routes the user's privacy choice to StatsReporter's reporting switch.
 */
package com.telbenex.themecollections.util;

import android.content.Context;

import com.cm.stats.StatsReporter;

public class PrivacyUtil {

    /**
     * 打开或关闭数据上报.
     */
    public static void setPrivacyEnabled(Context context, boolean enabled) {
        if (enabled) {
            StatsReporter.getInstance().onPrivacyAccepted();
        } else {
            // Turning reporting off also drops reports still waiting to be sent.
            StatsReporter.getInstance().stopReporting();
        }
    }
}
