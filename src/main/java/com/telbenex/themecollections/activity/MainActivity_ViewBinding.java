/*
 * Connects MainActivity's annotated fields and click methods to a view tree. The constructor finds
 * each id under source, casts the view, stores it on the target and wires the two click handlers.
 * unbind reverses each step. Utils.findRequiredView throws with the quoted field text when an id
 * is missing, so the layout must contain all six views.
 */
package com.telbenex.themecollections.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbenex.themecollections.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listeners it attached.
   */
  private View installBtnView;
  private View policyView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mClickTipTxt = Utils.findRequiredViewAsType(source, R.id.click_tip_txt, "field 'mClickTipTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mInstallTipTxt = Utils.findRequiredViewAsType(source, R.id.install_tip_txt, "field 'mInstallTipTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn' and method 'installOnClick'");
    target.mInstallBtn = Utils.castView(view, R.id.install_btn, "field 'mInstallBtn'", Button.class);
    installBtnView = view;
    // ButterKnife's debouncing listener ignores a repeat click that comes before the previous one
    // is released, so a quick double tap runs installOnClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.installOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_europe_policy_revoke, "field 'mEuropePolicyRevoke' and method 'europePolicyRevokeClick'");
    target.mEuropePolicyRevoke = Utils.castView(view, R.id.iv_europe_policy_revoke, "field 'mEuropePolicyRevoke'", ImageView.class);
    policyView = view;
    policyView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.europePolicyRevokeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing fields on an already
    // unbound activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mClickTipTxt = null;
    target.mRecyclerView = null;
    target.mInstallTipTxt = null;
    target.mInstallBtn = null;
    target.mEuropePolicyRevoke = null;

    installBtnView.setOnClickListener(null);
    installBtnView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
