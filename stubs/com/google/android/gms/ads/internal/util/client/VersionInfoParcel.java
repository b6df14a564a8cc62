package com.google.android.gms.ads.internal.util.client;

/**
 * Stand-in for a Google Play services ads internal: the SDK version info.
 */
public class VersionInfoParcel {
}
