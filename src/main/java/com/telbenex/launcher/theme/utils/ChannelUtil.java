/*
 * Reads values from the application's manifest meta-data, falling back to an empty string.
 */
package com.telbenex.launcher.theme.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /**
     * 渠道号, 来自manifest的meta-data "channel", 没有时为空串.
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "channel");
    }

    public static String getMetaData(Context context, String name) {
        try {
            // GET_META_DATA is needed or metaData would be null; any value type becomes text
            // through String.valueOf, e.g. an integer 5 gives "5".
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
