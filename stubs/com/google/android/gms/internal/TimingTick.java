package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services ads internal: one timing tick, holding its time, label and
 * parent tick.
 */
public class TimingTick {

    public final long time;
    public final String label;
    public final TimingTick parent;

    public TimingTick(long time, String label, TimingTick parent) {
        this.time = time;
        this.label = label;
        this.parent = parent;
    }
}
