/*
 * Starts the main screen with different saved advertising-id entries and checks how its background
 * refresh treats them. startAndWait collects uncaught exceptions from any thread for 500 ms while
 * the refresh runs, so a background crash fails the test instead of passing unseen. An id stamped
 * within a day is kept as is. An older or missing one asks the client, whose failure here must be
 * caught and must leave storage unchanged.
 */
package com.telbenex.themecollections.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbenex.themecollections.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseThemeActivityTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, kept long to avoid int overflow
     * in the sums below.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Starts the main screen and gives its background refresh time to end. */
    private static List<Throwable> startAndWait() throws InterruptedException {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // The default handler is process-wide; it is reset to null afterwards so later tests do
        // not report into this list.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        Ui.startMain();
        // The sleep is the only wait for the background work; a refresh that takes longer than 500
        // ms would not be covered by the check.
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(null);
        return crashes;
    }

    @Test
    public void adIdYoungerThanADayIsLeftAlone() throws Exception {
        // Half a day old, inside the one-day limit: stamp = now - 43,200,000 ms.
        long stamp = System.currentTimeMillis() - DAY / 2;
        prefs.edit().putString("key_gaid_info", "id-1").putLong("key_gaid_stamp", stamp).commit();

        assertTrue(startAndWait().isEmpty());
        assertEquals("id-1", prefs.getString("key_gaid_info", ""));
        assertEquals(stamp, prefs.getLong("key_gaid_stamp", 0));
    }

    @Test
    public void staleOrMissingAdIdAsksTheClientWhoseFailureHereIsCaughtAndStoresNothing() throws Exception {
        // Two days old is past the limit, so the client is asked; its failure leaves the old stamp
        // in place.
        long stamp = System.currentTimeMillis() - 2 * DAY;
        prefs.edit().putString("key_gaid_info", "id-1").putLong("key_gaid_stamp", stamp).commit();
        assertTrue(startAndWait().isEmpty());
        assertEquals(stamp, prefs.getLong("key_gaid_stamp", 0));

        // With every preference cleared the id is missing, and after the failed attempt no
        // key_gaid_info is written.
        prefs.edit().clear().commit();
        assertTrue(startAndWait().isEmpty());
        assertFalse(prefs.contains("key_gaid_info"));
    }
}
