package com.telbenex.themecollections;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.themecollections.activity.MainActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * What a user does in the tests: start the main screen, click, tap.
 */
public final class Ui {

    private Ui() {}

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        return main;
    }

    /**
     * Clicks a view that is laid out in its window, then lets the frame pass: ButterKnife's click
     * debouncing is shared by all views and waits for the next frame of an attached view.
     */
    public static void click(View view) {
        Host.idle();
        view.performClick();
        Host.idle();
    }

    /** Idles the main looper until the condition holds, for 5 s at most (Glide works in the background). */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 25 && !condition.call(); i++) {
            Host.idle();
        }
        return condition.call();
    }

    /** A finger's tap on the middle of the child, dispatched to its parent. */
    public static void tap(ViewGroup parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }
}
