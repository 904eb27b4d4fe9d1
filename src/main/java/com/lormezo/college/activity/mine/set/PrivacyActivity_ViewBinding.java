/*
 * Butter Knife binding for PrivacyActivity: the constructor assigns the title bar, divider, twelve
 * switches, both clickable rows and the scroll view from the root view into the activity's fields,
 * and routes clicks on the two rows to onViewClicked. Those two row views are also kept in fields
 * of this binding, so unbind can detach their listeners after it has nulled every activity field.
 * Construction is marked for the UI thread, and unbind works only once.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class PrivacyActivity_ViewBinding<T extends PrivacyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.llMyReport so the listener can still be removed once the target fields
   * are nulled.
   */
  private View llMyReportView;

  private View llBlackView;

  @UiThread
  public PrivacyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Shared by both clickable rows: each is fetched as a plain View to attach its listener, then
    // cast for the activity's typed field.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.switchFence = Utils.findRequiredViewAsType(source, R.id.switch_fence, "field 'switchFence'", Switch.class);
    target.switchLoreUpdate = Utils.findRequiredViewAsType(source, R.id.switch_lore_update, "field 'switchLoreUpdate'", Switch.class);
    target.switchLike = Utils.findRequiredViewAsType(source, R.id.switch_like, "field 'switchLike'", Switch.class);
    target.switchComment = Utils.findRequiredViewAsType(source, R.id.switch_comment, "field 'switchComment'", Switch.class);
    target.switchAttention = Utils.findRequiredViewAsType(source, R.id.switch_attention, "field 'switchAttention'", Switch.class);
    target.switchAtme = Utils.findRequiredViewAsType(source, R.id.switch_atme, "field 'switchAtme'", Switch.class);
    target.switchLogoutMsg = Utils.findRequiredViewAsType(source, R.id.switch_logout_msg, "field 'switchLogoutMsg'", Switch.class);
    target.switchStudy = Utils.findRequiredViewAsType(source, R.id.switch_study, "field 'switchStudy'", Switch.class);
    target.switchMyLike = Utils.findRequiredViewAsType(source, R.id.switch_my_like, "field 'switchMyLike'", Switch.class);
    target.switchAutoPlay = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'switchAutoPlay'", Switch.class);
    target.switchNetAutoPlay = Utils.findRequiredViewAsType(source, R.id.switch_net_auto_play, "field 'switchNetAutoPlay'", Switch.class);
    target.switchDynamicCover = Utils.findRequiredViewAsType(source, R.id.switch_dynamic_cover, "field 'switchDynamicCover'", Switch.class);
    // The description names both the field and the click method, so a missing id reports both in
    // the error.
    view = Utils.findRequiredView(source, R.id.ll_my_report, "field 'llMyReport' and method 'onViewClicked'");
    target.llMyReport = Utils.castView(view, R.id.ll_my_report, "field 'llMyReport'", LinearLayout.class);
    llMyReportView = view;
    // DebouncingOnClickListener ignores a click that arrives in the same main-thread pass as one
    // already handled, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the captured target, which is why the constructor parameter is final.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_black, "field 'llBlack' and method 'onViewClicked'");
    target.llBlack = Utils.castView(view, R.id.ll_black, "field 'llBlack'", LinearLayout.class);
    llBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.switchFence = null;
    target.switchLoreUpdate = null;
    target.switchLike = null;
    target.switchComment = null;
    target.switchAttention = null;
    target.switchAtme = null;
    target.switchLogoutMsg = null;
    target.switchStudy = null;
    target.switchMyLike = null;
    target.switchAutoPlay = null;
    target.switchNetAutoPlay = null;
    target.switchDynamicCover = null;
    target.llMyReport = null;
    target.llBlack = null;
    target.nestedscrollview = null;

    // Listeners are removed through the saved views, since the activity fields pointing to them
    // are already null here.
    llMyReportView.setOnClickListener(null);
    llMyReportView = null;
    llBlackView.setOnClickListener(null);
    llBlackView = null;

    this.target = null;
  }
}
