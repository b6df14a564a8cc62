/*
 * Adds tap detection to a RecyclerView. Every touch event it sees goes to a GestureDetectorCompat,
 * whose GestureListener calls back onItemClick with the tapped row's holder. Subclasses supply
 * onItemClick, and the list still scrolls normally because touches are never claimed.
 */
package com.telbenex.themecollections.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    /**
     * Public so GestureListener can look up the child under a tap.
     */
    public RecyclerView recyclerView;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the gesture to RecyclerView and its children, so scrolling keeps
        // working while the detector still sees every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {}

    /**
     * Called on the UI thread with the holder under a single tap; the holder's adapter position
     * identifies the item.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder itemHolder);
}
