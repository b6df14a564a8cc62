/*
 * Turns report() calls into URL-encoded form bodies and holds them as bytes until a flush posts
 * them. Every method that touches the queue or the switch is synchronized on the single instance,
 * so add, flush and stopReporting never interleave. Building a body calls
 * CommonBase.getInstance(), so ThemeSdk.init must run before the first report made while reporting
 * is on. Each flush posts on its own new thread, and the outcome is not passed back.
 */
package com.cm.stats;

import com.cm.kinfoc.UploadData;
import com.cm.kinfoc.upload.CommonBase;
import com.cm.kinfoc.upload.HttpUploader;
import com.telbenex.launcher.theme.utils.ChannelUtil;
import com.telbenex.launcher.theme.utils.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Usage reporter. While its switch is on, each report becomes one upload to the manifest's
 * "report_url"; instant reports go at once and take the waiting ones with them.
 */
public class StatsReporter {

    private static final StatsReporter instance = new StatsReporter();

    private final HttpUploader uploader = new HttpUploader();
    /**
     * Encoded bodies not yet posted, oldest first; only touched under the instance lock.
     */
    private final List<byte[]> waiting = new ArrayList<byte[]>();
    /**
     * Starts off, so reports made before onPrivacyAccepted() are dropped, not queued.
     */
    private boolean enabled = false;

    public static StatsReporter getInstance() {
        return instance;
    }

    /**
     * @param keyValuePairs key, value, key, value...
     */
    public static void report(boolean instant, String table, String... keyValuePairs) {
        instance.add(instant, table, keyValuePairs);
    }

    public synchronized void onPrivacyAccepted() {
        enabled = true;
    }

    public void onPrivacyRejected() {
        stopReporting();
    }

    public synchronized void stopReporting() {
        enabled = false;
        waiting.clear();
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    private synchronized void add(boolean instant, String table, String[] keyValuePairs) {
        if (!enabled) {
            return;
        }
        StringBuilder body = new StringBuilder("product=")
                .append(encode(CommonBase.getInstance().getAppKey()))
                .append("&table=").append(encode(table));
        // Reads pairs two at a time, so an odd trailing key has no value and is skipped, e.g.
        // ("a","1","b") yields only &a=1.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            body.append('&').append(encode(keyValuePairs[i]))
                    .append('=').append(encode(keyValuePairs[i + 1]));
        }
        waiting.add(body.toString().getBytes());
        if (instant) {
            flush();
        }
    }

    /**
     * Posts every waiting report on a background thread.
     */
    public synchronized void flush() {
        if (waiting.isEmpty()) {
            return;
        }
        // The queue is copied and emptied while the lock is held, so the background thread owns
        // its own list and reports added meanwhile wait for the next flush.
        final List<byte[]> bodies = new ArrayList<byte[]>(waiting);
        waiting.clear();
        final String url = ChannelUtil.getMetaData(CommonBase.getInstance().getApplication(), "report_url");
        ThreadUtils.run(Thread.NORM_PRIORITY, new Runnable() {
            @Override
            public void run() {
                for (byte[] body : bodies) {
                    // No listener or callback is passed, so the reporter learns nothing of the
                    // outcome and does not re-queue the body.
                    uploader.upload(new UploadData(body, null), url, null);
                }
            }
        });
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty string, e.g. a null table gives table=.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
