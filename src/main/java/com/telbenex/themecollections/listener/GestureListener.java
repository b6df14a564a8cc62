/*
 * Turns a single tap on a RecyclerView into an item click on the RecyclerTouchListener it was
 * built with.
 */
package com.telbenex.themecollections.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureListener extends GestureDetector.SimpleOnGestureListener{

    private RecyclerTouchListener listener;

    public GestureListener(RecyclerTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Reads the listener's public recyclerView; a tap on space between or after rows finds no
        // child and is ignored.
        View childView = listener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null) {
            RecyclerView.ViewHolder itemHolder = listener.recyclerView.getChildViewHolder(childView);
            listener.onItemClick(itemHolder);
        }
        // Returning true marks the tap as handled even when no row was hit.
        return true;
    }
}
