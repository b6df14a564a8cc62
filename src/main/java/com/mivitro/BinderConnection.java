/*
 * Passes a bound service's IBinder from the connection callback to a thread blocked in
 * awaitBinder, using a one-slot queue as the handoff. Each instance hands out at most one binder.
 */
package com.mivitro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderConnection implements ServiceConnection {

    boolean taken = false;
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        try {
            binders.put(binder);
        } catch (final InterruptedException ignored) {
        }
    }

    @Override public final void onServiceDisconnected(final ComponentName name) {}

    public final IBinder awaitBinder() throws InterruptedException {
        // A second call throws IllegalStateException, because the single binder has already been
        // claimed.
        if (taken) throw new IllegalStateException();

        taken = true;
        return binders.take();
    }
}
