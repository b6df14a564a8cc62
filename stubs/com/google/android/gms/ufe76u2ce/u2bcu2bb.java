package com.google.android.gms.ufe76u2ce;

/**
 * Stand-in for a Google Play services ads internal: the invalid request tracker handed to the ad
 * web view factory.
 */
public class u2bcu2bb {
}
