/*
 * Fills the inherited marker row from a ViewPager's adapter count and keeps the active marker on
 * the selected page.
 */
package com.telbenex.themecollections.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.telbenex.themecollections.R;

/**
 * 跟随ViewPager的页面指示点.
 */
public class ViewPagerIndicator extends PageIndicator {

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // With no adapter yet, no markers are added; later adapter changes are not picked up.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            addMarker(i, new MarkerResources(R.drawable.theme_indecator_current,
                    R.drawable.theme_indecator_default), false);
        }
        setActiveMarker(viewPager.getCurrentItem());
        // Each call appends markers and registers another listener without removing earlier ones.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setActiveMarker(position);
            }
        });
    }
}
