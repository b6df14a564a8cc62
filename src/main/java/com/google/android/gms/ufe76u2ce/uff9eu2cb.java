package com.google.android.gms.ufe76u2ce;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Records timing ticks under one lock and reports labels together with the action and ad_format
 * entries from the constructor. Returns null or does nothing when recording is disabled.
 */
@u2bbu2cb
public class uff9eu2cb {

    // Whether ticks are recorded and reported at all
    boolean ᵢˊ;
    private uff9eu2cb ﹳﹶ;
    private final List<u640u1d4e> ﹶˎ = new LinkedList<u640u1d4e>();
    private final Map<String, String> ᵢˏ = new LinkedHashMap<String, String>();
    private final Object ⁱ = new Object();

    public uff9eu2cb(final boolean enabled,
            final String templateName,
            final String adFormat) {
        this.ᵢˊ = enabled;
        ᵢˏ.put("action", templateName);
        ᵢˏ.put("ad_format", adFormat);
    }

    /**
     * Takes the current time from u2bcu2bb.ᴵˑ() and returns null when disabled, so callers must
     * null-check before using the result as a parent.
     */
    public u640u1d4e ᵢˊ() {
        return ᵢˊ(com.google.android.gms.ads.internal.u2bcu2bb.ᴵˑ().ﹶˎ());
    }

    public u640u1d4e ᵢˊ(final long ts) {
        if (ᵢˊ == false) {
            return null;
        }

        return new u640u1d4e(ts, null, null);
    }

    /**
     * Set under the lock ⁱ, the same lock that guards the tick list.
     */
    public void ᵢˊ(uff9eu2cb parent) {
        synchronized (ⁱ) {
            this.ﹳﹶ = parent;
        }
    }

    public void ᵢˊ(final String signal, final String label) {
        if (ᵢˊ == false || TextUtils.isEmpty(label)) {
            return;
        }

        final u2cbu2bf reporter = com.google.android.gms.ads.internal.u2bcu2bb.ʼʻ().ᵢˊ();
        if (reporter != null) {
            synchronized (ⁱ) {
                reporter.ᵢˊ(signal).ᵢˊ(ᵢˏ, signal, label);
            }
        }
    }

    /**
     * Adds one tick per label, all sharing the timestamp and parent, and always returns true.
     * Unlike the overload below, it ignores the enabled flag and accepts a null parent. No labels
     * means no ticks.
     */
    public boolean ᵢˊ(final u640u1d4e parent, final long timestamp, final String... labels) {
        synchronized (ⁱ) {
            for (String label : labels) {
                final u640u1d4e tick = new u640u1d4e(timestamp, label, parent);
                ﹶˎ.add(tick);
            }

            return true;
        }
    }

    /**
     * Returns false without recording anything when disabled or when parent is null.
     */
    public boolean ᵢˊ(final u640u1d4e parent, final String... labels) {
        return ᵢˊ && parent != null
                ? ᵢˊ(parent, com.google.android.gms.ads.internal.u2bcu2bb.ᴵˑ().ﹶˎ(), labels)
                : false;
    }

}
