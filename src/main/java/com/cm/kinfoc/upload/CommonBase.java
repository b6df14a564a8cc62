/*
 * Holds one shared, swappable implementation of platform hooks that the upload code reaches
 * through the static accessor: preferences, clock, network state, identifiers, sampling, file
 * reads and writes, process details and the upload switch. An implementation must be installed
 * with setInstance before any getInstance call, or that call throws. The shared reference is a
 * plain static field with no locking, so installing it early keeps later readers consistent.
 */
package com.cm.kinfoc.upload;

import android.app.Application;

import java.io.File;
import java.io.InputStream;

public abstract class CommonBase {

    private static CommonBase sInstance = null;

    /**
     * Fails fast with a RuntimeException instead of returning null, so a caller such as
     * HttpUploader stops at its first use when nothing was installed.
     */
    public static CommonBase getInstance() {
        if (sInstance == null)
            throw new RuntimeException("Virtual Commmon Base is null");
        return sInstance;
    }

    /**
     * Overwrites any earlier instance without checks; passing null makes later getInstance calls
     * throw.
     */
    public static void setInstance(CommonBase base) {
        sInstance = base;
    }

    public abstract int readIntPrefWithDefault(int id, int defValue);

    public abstract int readIntPref(int id);

    public abstract String readStringPref(String key);

    public abstract void savePref(String key, String value);

    public abstract boolean isFirstRun();

    public abstract long getCurrentTime();

    public abstract boolean isNetworkAvailable();

    public abstract boolean isOnline();

    public abstract String getSessionId();

    public abstract int getVersionCode();

    public abstract double getSampleRate();

    public abstract String getAppKey();

    public abstract boolean isDebug();

    public abstract boolean isHttps();

    public abstract void setHttps(boolean value);

    public abstract String getCountry();

    public abstract void setLastUploadTime(long time);
    
    public abstract boolean saveToFile(String content, File file, boolean encrypt);

    public abstract String readStreamText(InputStream is);

    public abstract String readFileText(File file);
    
    public abstract int getNetworkType();

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract Application getApplication();

    public abstract File getCacheDirectory();

    public abstract boolean isUploadEnabled();

    /**
     * HttpUploader passes true after an SSLException and false after a response has been read;
     * what the flag changes is up to the implementation.
     */
    public abstract void setUploadFlag(boolean enable);

    public abstract void flush();

    public abstract boolean isMainProcess();

    public abstract String getProcessName();

    public abstract boolean applyUploadSwitch(boolean constraint);

    public abstract boolean isInitialized();

}
