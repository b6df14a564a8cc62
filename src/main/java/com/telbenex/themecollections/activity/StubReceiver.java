/*
 * Broadcast receiver whose onReceive ignores every intent, so delivering one has no effect.
 */
package com.telbenex.themecollections.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 占位接收器，没有实际功能.
 */
public class StubReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
