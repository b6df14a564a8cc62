/*
 * Process-wide singleton that writes each message to the Android debug log under tag UploadLogger.
 */
package com.cm.kinfoc.upload;

import android.util.Log;

public class UploadLogger {

    private static final UploadLogger instance = new UploadLogger();

    public static UploadLogger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d("UploadLogger", message);
    }
}
