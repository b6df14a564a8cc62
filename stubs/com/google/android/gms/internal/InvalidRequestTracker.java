package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services ads internal: the invalid request tracker handed to the ad
 * web view factory.
 */
public class InvalidRequestTracker {
}
