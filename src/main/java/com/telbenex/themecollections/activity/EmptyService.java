/*
 * Provides a Service that supports no binding, since onBind always returns null.
 */
package com.telbenex.themecollections.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EmptyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
