package com.google.android.gms.ufe76u2ce;

/**
 * Stand-in for a Google Play services ads internal: the marker annotation on its classes.
 */
public @interface u2bbu2cb {
}
