/*
 * Opens theme links in whichever installed app handles them.
 */
package com.telbenex.themecollections.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ThemeUtil {

    /**
     * 用ACTION_VIEW打开主题链接, 没有可处理的应用时忽略.
     */
    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Uri.parse does not reject malformed links, so only the lack of any handler is caught
            // here.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
