package com.telbenex.themecollections;

/**
 * Robolectric starts this in place of the manifest's Application (its Test-prefixed name), so
 * that the host is set up before the app's own onCreate runs, as on a phone.
 */
public class TestThemeCollectionsApplication extends ThemeCollectionsApplication {

    @Override
    public void onCreate() {
        Host.prepare(this);
        super.onCreate();
    }
}
