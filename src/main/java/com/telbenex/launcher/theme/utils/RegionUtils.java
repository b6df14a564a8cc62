/*
 * Decides region membership from the SIM's mobile country code as reported by SimOperatorUtil.
 */
package com.telbenex.launcher.theme.utils;

import android.content.Context;

public class RegionUtils {

    /**
     * 是否欧洲用户: SIM卡的MCC属于ITU第2区(2xx), 没有SIM卡则不是.
     */
    public static boolean isEuropeUser(Context context) {
        String mcc = SimOperatorUtil.getSimMcc(context);
        return mcc != null && mcc.startsWith("2");
    }
}
