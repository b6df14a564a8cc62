/*
 * Bound service that hands out a ThemeRequestController binder. Each request returns the
 * ThemeDataLoader theme at the position ThemePrefs stores as last selected.
 */
package com.telbenex.launcher.theme.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telbenex.launcher.theme.config.ThemeDataLoader;
import com.telbenex.launcher.theme.config.ThemePrefs;

public class ThemeRequestService extends Service {

    private ThemeRequestStub requestBinder;

    private class ThemeRequestStub extends ThemeRequestController.ThemeRequestControllerStub {
        @Override
        public ThemeBean getRequestedTheme() {
            // The position is read on every call, so a newer selection shows up without rebinding.
            int position = ThemePrefs.getInstance(ThemeRequestService.this).getLastSelectedPosition();
            return ThemeDataLoader.getInstance().getTheme(position);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder service = null;
        // Only this action gets a binder, and any other action returns null. The stub is created
        // on the first matching bind and reused for later ones.
        if ("android.service.coll.theme.RequestService".equals(intent.getAction())) {
            if (requestBinder != null) {
                service = requestBinder;
            } else {
                requestBinder = new ThemeRequestStub();
                service = requestBinder;
            }
        }
        return service;
    }
}
