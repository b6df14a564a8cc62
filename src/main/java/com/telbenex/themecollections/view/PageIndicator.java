/*
 * Keeps one MarkerResources per child ImageView, at the same index, and resets every child's image
 * whenever the active index changes or a marker is inserted.
 */
package com.telbenex.themecollections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面指示点: 当前页一个样式, 其他页另一个样式.
 */
public class PageIndicator extends LinearLayout {

    /**
     * Parallel to the child views: markers.get(i) styles getChildAt(i).
     */
    private final List<MarkerResources> markers = new ArrayList<MarkerResources>();
    private int activeMarker = 0;

    public static class MarkerResources {
        final int activeRes;
        final int inactiveRes;

        public MarkerResources(int activeRes, int inactiveRes) {
            this.activeRes = activeRes;
            this.inactiveRes = inactiveRes;
        }
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param animate whether the new marker fades in
     */
    public void addMarker(int index, MarkerResources marker, boolean animate) {
        ImageView view = new ImageView(getContext());
        int gap = Math.round(4 * getResources().getDisplayMetrics().density);
        view.setPadding(gap, 0, gap, 0);
        // Inserted at the same index in both the list and the children to keep them aligned.
        markers.add(index, marker);
        addView(view, index);
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f);
        }
        // Refreshes all images so the new view gets one; the stored index is kept as is, not
        // shifted by the insertion.
        setActiveMarker(activeMarker);
    }

    public void setActiveMarker(int index) {
        activeMarker = index;
        // An index outside 0 to size-1 leaves every marker inactive.
        for (int i = 0; i < markers.size(); i++) {
            MarkerResources marker = markers.get(i);
            ((ImageView) getChildAt(i)).setImageResource(i == index ? marker.activeRes : marker.inactiveRes);
        }
    }
}
