package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Play services ads internal: the signal reporter. It keeps each report it
 * is given (the entries, with the signal and label added).
 */
public class SignalReporter {

    public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    public SignalReporter forSignal(String signal) {
        return this;
    }

    public synchronized void report(Map<String, String> entries, String signal, String label) {
        Map<String, String> report = new LinkedHashMap<String, String>(entries);
        report.put("signal", signal);
        report.put("label", label);
        reports.add(report);
    }
}
