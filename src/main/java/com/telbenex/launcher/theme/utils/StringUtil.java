package com.telbenex.launcher.theme.utils;

/**
 * Reveals the strings that the code keeps hidden. The hidden text is not part of this source,
 * so each call hands its argument back unchanged.
 */
public class StringUtil {

    public static String getString(String value) {
        return value;
    }

    public static String text(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String getTarget(String value) {
        return value;
    }

    public static String getPrivacyUrl(String value) {
        return value;
    }
}
