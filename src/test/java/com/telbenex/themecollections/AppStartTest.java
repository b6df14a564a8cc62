/*
 * Launches the app through StartApp and compares a full text description of the main screen
 * against the expected one. The description covers the title, tips, install button, revoke icon,
 * privacy dialog and the four grid themes with their praise counts and badges. It then checks that
 * reporting is on from the start.
 */
package com.telbenex.themecollections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cm.stats.StatsReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startedAppShowsTheThemesOfThemeDatInTheGrid() throws Exception {
        Activity main = StartApp.launch();

        // The description is compared as one string, so any change in the order, wording or
        // visibility of a line fails the test.
        assertEquals("Theme Collections — main screen\n"
                + "title: \"Pick a theme for your launcher\" (shown)\n"
                + "click tip: \"Tap a theme to preview and apply it\" (shown)\n"
                + "install tip: \"Themes are applied through the launcher\" (hidden)\n"
                + "install button: \"Install\" (hidden)\n"
                + "revoke icon: hidden\n"
                + "privacy dialog: none\n"
                + "theme 1: praise 12.4k, badge none\n"
                + "theme 2: praise 9.8k, badge 3D\n"
                + "theme 3: praise 7.1k, badge none\n"
                + "theme 4: praise 5.6k, badge none\n", StartApp.describe(main));
        // With no European country qualifier, no privacy dialog is shown and reporting is already
        // enabled.
        assertTrue("outside Europe reporting is on from the start", StatsReporter.getInstance().isEnabled());
    }
}
