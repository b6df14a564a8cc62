/*
 * Broadcast receiver with an empty onReceive, so any intent delivered to it has no effect.
 */
package com.telbenex.themecollections.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 占位接收器，没有实际功能.
 */
public class PlaceholderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
