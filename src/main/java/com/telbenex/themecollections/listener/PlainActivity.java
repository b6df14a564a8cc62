/*
 * Activity that only runs the base onCreate and sets no layout of its own.
 */
package com.telbenex.themecollections.listener;

import android.app.Activity;
import android.os.Bundle;

public class PlainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
