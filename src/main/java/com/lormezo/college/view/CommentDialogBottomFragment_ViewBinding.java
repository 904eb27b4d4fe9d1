/*
 * Looks up the comment sheet's views in the inflated layout, stores them in the fragment's fields,
 * and attaches click handlers that call the fragment's onViewClicked with the clicked view. The
 * three clickable views are kept here so unbind can remove their listeners; unbind clears every
 * field it set and may run only once.
 */
package com.lormezo.college.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the comment sheet's views and routes clicks on close, the input line and the emoji button
 * to onViewClicked.
 */
public class CommentDialogBottomFragment_ViewBinding<T extends CommentDialogBottomFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as its sign that the bindings are
   * still in place.
   */
  protected T target;

  private View closeView;

  private View contentView;

  private View emotionView;

  @UiThread
  public CommentDialogBottomFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the described field or method when the
    // id is missing from the layout, so a layout change shows up at bind time.
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    closeView = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(closeView, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The debouncing listener ignores clicks that follow the previous one too closely, so one tap
    // calls onViewClicked once.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.designBottomSheet = Utils.findRequiredViewAsType(source, R.id.design_bottom_sheet, "field 'designBottomSheet'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.touchOutside = Utils.findRequiredView(source, R.id.touch_outside, "field 'touchOutside'");
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The input line and the emoji button are bound only for clicks; the fragment keeps no field
    // for them.
    contentView = Utils.findRequiredView(source, R.id.tv_content, "method 'onViewClicked'");
    contentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    emotionView = Utils.findRequiredView(source, R.id.btn_emotion, "method 'onViewClicked'");
    emotionView.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCommentCount = null;
    target.ivClose = null;
    target.xrData = null;
    target.refreshLayout = null;
    target.coordinator = null;
    target.designBottomSheet = null;
    target.container = null;
    target.touchOutside = null;
    target.llBottom = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment after unbinding.
    closeView.setOnClickListener(null);
    closeView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    emotionView.setOnClickListener(null);
    emotionView = null;

    this.target = null;
  }
}
