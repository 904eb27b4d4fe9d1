/*
 * Binds BuyFragment's view fields to the views in its inflated layout and later clears them. The
 * constructor looks each id up in source and stores the view on target; Butter Knife's
 * findRequired calls throw, naming the field, when an id is missing or the view has the wrong
 * type. unbind sets every field back to null and drops target, so calling it twice throws
 * IllegalStateException.
 */
package com.lormezo.college.fragment.buy;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.NoScrollViewPager;

public class BuyFragment_ViewBinding<T extends BuyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // viewTop is looked up without a type cast, matching its plain View field.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.rlNotLogin = Utils.findRequiredViewAsType(source, R.id.rl_not_login, "field 'rlNotLogin'", RelativeLayout.class);
    target.tabSlid = Utils.findRequiredViewAsType(source, R.id.tab_slid, "field 'tabSlid'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", NoScrollViewPager.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.llTop = null;
    target.rlNotLogin = null;
    target.tabSlid = null;
    target.vpPager = null;
    target.ivFace = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlTop = null;

    // Clearing target is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
