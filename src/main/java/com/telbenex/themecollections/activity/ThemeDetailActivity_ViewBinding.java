/*
 * Connects ThemeDetailActivity to its layout with Butter Knife. The constructor looks up each
 * required view under source, stores it in the activity's fields, and routes the install and back
 * clicks to applyOnClick and backOnClick. unbind reverses all of this exactly once, nulling the
 * fields and removing the listeners, and a second call throws.
 */
package com.telbenex.themecollections.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbenex.themecollections.R;
import com.telbenex.themecollections.view.MagicProgressBar;
import com.telbenex.themecollections.view.ViewPagerIndicator;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  private ThemeDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener. The back image has no activity field
   * of its own.
   */
  private View viewInstallBtn;

  private View viewBackImg;

  public ThemeDetailActivity_ViewBinding(final ThemeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn' and method 'applyOnClick'");
    target.mInstallBtn = Utils.castView(view, R.id.install_btn, "field 'mInstallBtn'", TextView.class);
    viewInstallBtn = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one tap cannot run applyOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyOnClick(p0);
      }
    });
    target.mThemeTipTxt = Utils.findRequiredViewAsType(source, R.id.theme_tip_txt, "field 'mThemeTipTxt'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", MagicProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backOnClick'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInstallBtn = null;
    target.mThemeTipTxt = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mProgressBar = null;

    // Listeners are removed so the views no longer hold the activity through their click handlers.
    viewInstallBtn.setOnClickListener(null);
    viewInstallBtn = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
