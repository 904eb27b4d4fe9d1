/*
 * Finds AllCommentActivity's views by id, stores them in its fields, and sends clicks on
 * iv_edit_comment to onViewClicked; unbind reverses all of this. The constructor needs the layout
 * already inflated, because each lookup is required and throws on a missing id. editCommentView
 * keeps the clickable view so unbind can remove its listener after the field has been nulled. A
 * second unbind throws IllegalStateException.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllCommentActivity_ViewBinding<T extends AllCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Held separately because target.ivEditComment is cleared before the listener is removed.
   */
  private View editCommentView;

  @UiThread
  public AllCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", Guideline.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_edit_comment, "field 'ivEditComment' and method 'onViewClicked'");
    target.ivEditComment = Utils.castView(view, R.id.iv_edit_comment, "field 'ivEditComment'", ImageView.class);
    editCommentView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvData = null;
    target.refreshLayout = null;
    target.guide = null;
    target.ivEditComment = null;

    // Removing the listener stops the view holding the activity through this anonymous callback.
    editCommentView.setOnClickListener(null);
    editCommentView = null;

    this.target = null;
  }
}
