package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services ads internal: the marker annotation on its classes.
 */
public @interface InternalClass {
}
