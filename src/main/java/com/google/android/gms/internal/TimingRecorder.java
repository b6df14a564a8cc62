/*
 * Records timing ticks and sends labelled reports to the registry's signal reporter, and only when
 * built enabled. The constructor seeds the entries map with the action and ad format, and report
 * hands that map over with each signal and label. tick makes a root tick with no label or parent,
 * and addTicks appends labelled ticks under a given parent. The tick list, the parent field and
 * the report call share one lock.
 */
package com.google.android.gms.internal;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.AdsRegistry;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@InternalClass
public class TimingRecorder {

    // Whether ticks are recorded and reported at all
    boolean enabled;
    private TimingRecorder parent;
    private final List<TimingTick> ticks = new LinkedList<TimingTick>();
    /**
     * A LinkedHashMap keeps insertion order, so action comes before ad_format in each report.
     */
    private final Map<String, String> entries = new LinkedHashMap<String, String>();
    private final Object lock = new Object();

    public TimingRecorder(final boolean enabled,
            final String templateName,
            final String adFormat) {
        this.enabled = enabled;
        entries.put("action", templateName);
        entries.put("ad_format", adFormat);
    }

    /**
     * Takes the current time from AdsRegistry.clock() and returns null when disabled, so callers
     * must null-check before using the result as a parent.
     */
    public TimingTick tick() {
        return tick(AdsRegistry.clock().currentTimeMillis());
    }

    /**
     * The tick made here has no label and no parent, so it can only serve as a root.
     */
    public TimingTick tick(final long ts) {
        if (!enabled) {
            return null;
        }

        return new TimingTick(ts, null, null);
    }

    /**
     * Set under the lock, the same lock that guards the tick list.
     */
    public void setParent(TimingRecorder parent) {
        synchronized (lock) {
            this.parent = parent;
        }
    }

    public void report(final String signal, final String label) {
        // TextUtils.isEmpty counts null as empty, so a null label also sends nothing.
        if (!enabled || TextUtils.isEmpty(label)) {
            return;
        }

        final SignalReporter reporter = AdsRegistry.reporting().getReporter();
        // With no reporter in the registry, the report is dropped silently.
        if (reporter != null) {
            synchronized (lock) {
                reporter.forSignal(signal).report(entries, signal, label);
            }
        }
    }

    /**
     * Each label becomes its own tick sharing one timestamp and parent, e.g. labels a and b at
     * 1000 add two ticks; the result is always true.
     */
    public boolean addTicks(final TimingTick parent, final long timestamp, final String... labels) {
        synchronized (lock) {
            for (String label : labels) {
                ticks.add(new TimingTick(timestamp, label, parent));
            }

            return true;
        }
    }

    public boolean addTicks(final TimingTick parent, final String... labels) {
        // Returns false and records nothing when disabled or when the parent is null, such as a
        // tick() result from a disabled recorder.
        return enabled && parent != null
                ? addTicks(parent, AdsRegistry.clock().currentTimeMillis(), labels)
                : false;
    }

}
