package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' InstanceIDListenerService, which no registry serves:
 * a plain Service that can be created and bound.
 */
public class InstanceIDListenerService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
