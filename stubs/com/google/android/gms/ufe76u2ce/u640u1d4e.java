package com.google.android.gms.ufe76u2ce;

/**
 * Stand-in for a Google Play services ads internal: one timing tick, holding its time, label and
 * parent tick.
 */
public class u640u1d4e {

    public final long time;
    public final String label;
    public final u640u1d4e parent;

    public u640u1d4e(long time, String label, u640u1d4e parent) {
        this.time = time;
        this.label = label;
        this.parent = parent;
    }
}
