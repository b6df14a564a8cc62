/*
 * Holds a string value with a millisecond timestamp, and replaces it only when the new value
 * differs and its timestamp is more than 2000 ms later. Stamps round-trip through a
 * "timestamp,value" text form via toString and parse, and the lock serializes updates.
 */
package com.mivitro;

final class ThrottledStamp {

    private final Object lock = new Object();
    private long timestamp = 0;
    private String value = "";

    ThrottledStamp(final long timestamp, final String value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    ThrottledStamp(final String value) {
        this(System.currentTimeMillis(), value);
    }

    static ThrottledStamp parse(final String input) {
        if (input == null) return empty();

        final String[] tokens = input.split(",");
        // Input with fewer than two comma-separated tokens, such as "123", yields the empty stamp,
        // and tokens after the second are ignored. A non-numeric first token makes Long.parseLong
        // throw NumberFormatException.
        if (tokens.length < 2) return empty();

        return new ThrottledStamp(
                Long.parseLong(tokens[0]),
                tokens[1]);
    }

    private static ThrottledStamp empty() {
        return new ThrottledStamp(0, "");
    }

    final boolean updateFrom(final ThrottledStamp s) {
        return s != null
                ? tryUpdate(s.getTimestamp(), s.getValue())
                : tryUpdate(empty().getTimestamp(), empty().getValue());
    }

    private boolean tryUpdate(final long newTimestamp, final String newValue) {
        synchronized (lock) {
            if (newValue != null && !newValue.equals(value) && isStale(newTimestamp)) {
                timestamp = newTimestamp;
                value = newValue;
                return true;
            } else return false;
        }
    }

    private boolean isStale(final long newTimestamp) {
        // For a stored time of 10000, a new time of 12001 gives 2001 and counts as stale, while
        // 12000 gives exactly 2000 and does not.
        return newTimestamp - timestamp > 2000;
    }

    @Override public final String toString() {
        return timestamp + "," + value;
    }

    private long getTimestamp() {
        return timestamp;
    }

    final String getValue() {
        return value;
    }
}
