/*
 * Binds ThemeRequestService through Robolectric and asks it, via LauncherStandIn, for the theme
 * saved as last selected in ThemePrefs. The bind helper creates a fresh service on each call and
 * returns whatever onBind gives for the intent's action.
 */
package com.telbenex.launcher.theme.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;

import com.telbenex.launcher.theme.config.ThemePrefs;
import com.telbenex.stubs.LauncherStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeRequestServiceTest {

    private static IBinder bind(String action) {
        Intent intent = new Intent(action);
        return Robolectric.buildService(ThemeRequestService.class, intent).create().get().onBind(intent);
    }

    @Test
    public void launcherGetsTheLastChosenTheme() throws Exception {
        // Saved position 2 is expected to resolve to the theme with id 1003 from this package,
        // with two previews.
        ThemePrefs.getInstance(RuntimeEnvironment.getApplication()).setLastSelectedPosition(2);

        ThemeBean theme = LauncherStandIn.requestTheme(bind("android.service.coll.theme.RequestService"));

        assertEquals(1003, theme.tid);
        assertEquals("com.telbenex.themecollections", theme.pkgName);
        assertEquals(2, theme.previewList.size());
    }

    @Test
    public void noChosenThemeGivesNone() throws Exception {
        // With nothing saved in ThemePrefs the request returns null rather than a default theme.
        assertNull(LauncherStandIn.requestTheme(bind("android.service.coll.theme.RequestService")));
    }

    @Test
    public void anotherActionGetsNoBinder() {
        // Only the request action yields a binder; any other action gets null.
        assertNull(bind("android.intent.action.VIEW"));
    }
}
