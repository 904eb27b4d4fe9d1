/*
 * Binds the share screen's views to fields of a ShareTenArkActivity and routes taps on its five
 * share and save rows to the activity's single onViewClicked. The constructor looks up each view
 * by id, casting it to the field's type, and keeps the five clickable views so unbind can remove
 * their listeners. unbind clears all nine fields and the listeners and nulls target, so it can run
 * only once after construction.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.youth.banner.Banner;

public class ShareTenArkActivity_ViewBinding<T extends ShareTenArkActivity> implements Unbinder {
  protected T target;

  /**
   * One private reference per clickable row, held only so unbind can detach its listener after the
   * target's fields are cleared.
   */
  private View llWxCircleView;

  private View llWxFriendsView;

  private View llQqView;

  private View llWbView;

  private View llSaveView;

  @UiThread
  public ShareTenArkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    // Fetched by class, so the layout must place a Banner at this id or the cast fails during
    // binding.
    target.vpStartGuide = Utils.findRequiredViewAsType(source, R.id.vp_start_guide, "field 'vpStartGuide'", Banner.class);
    view = Utils.findRequiredView(source, R.id.ll_wx_circle, "field 'llWxCircle' and method 'onViewClicked'");
    target.llWxCircle = Utils.castView(view, R.id.ll_wx_circle, "field 'llWxCircle'", LinearLayout.class);
    llWxCircleView = view;
    // Each row gets its own debouncing listener; all five forward the tapped view, and the
    // activity tells the rows apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_friends, "field 'llWxFriends' and method 'onViewClicked'");
    target.llWxFriends = Utils.castView(view, R.id.ll_wx_friends, "field 'llWxFriends'", LinearLayout.class);
    llWxFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wb, "field 'llWb' and method 'onViewClicked'");
    target.llWb = Utils.castView(view, R.id.ll_wb, "field 'llWb'", LinearLayout.class);
    llWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    llSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only as a field with no listener, so unbind clears it but has no listener to remove.
    target.clShareType = Utils.findRequiredViewAsType(source, R.id.cl_share_type, "field 'clShareType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the check comes before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.vpStartGuide = null;
    target.llWxCircle = null;
    target.llWxFriends = null;
    target.llQq = null;
    target.llWb = null;
    target.llSave = null;
    target.clShareType = null;

    llWxCircleView.setOnClickListener(null);
    llWxCircleView = null;
    llWxFriendsView.setOnClickListener(null);
    llWxFriendsView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    llWbView.setOnClickListener(null);
    llWbView = null;
    llSaveView.setOnClickListener(null);
    llSaveView = null;

    this.target = null;
  }
}
