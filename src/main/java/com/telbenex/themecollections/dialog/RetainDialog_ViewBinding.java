/*
 * Wires RetainDialog's views to its fields and click handlers, and undoes that wiring in unbind.
 * The constructor looks up cover_img and the three buttons in the source view and fails if any is
 * missing. It keeps each button so unbind can clear its listener, and unbind may run only once.
 */
package com.telbenex.themecollections.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbenex.themecollections.R;

public class RetainDialog_ViewBinding implements Unbinder {
  private RetainDialog target;

  private View getNowBtn;

  private View closeImg;

  private View laterBtn;

  public RetainDialog_ViewBinding(RetainDialog target, View source) {
    this.target = target;

    View view;
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_now_btn, "method 'getNowOnClick'");
    getNowBtn = view;
    // DebouncingOnClickListener drops a second click posted before the first finishes, so a quick
    // double tap does not run getNowOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getNowOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'closeOnClick'");
    closeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeOnClick(clicked);
      }
    });
    // later_btn and close_img route to the same closeOnClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.later_btn, "method 'closeOnClick'");
    laterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RetainDialog target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImg = null;

    getNowBtn.setOnClickListener(null);
    getNowBtn = null;
    closeImg.setOnClickListener(null);
    closeImg = null;
    laterBtn.setOnClickListener(null);
    laterBtn = null;
  }
}
