/*
 * Connects the views of a layout to the fields of a FindFragment2 target and later releases them.
 * The constructor looks up each view by id in source, checks its type and assigns it to the
 * matching field. unbind clears those same fields and drops the target, so the fragment no longer
 * holds the views. The constructor must run before the fields are used, and unbind may be called
 * only once.
 */
package com.lormezo.college.fragment.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.youth.banner.Banner;

public class FindFragment2_ViewBinding<T extends FindFragment2> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, as view lookups require. Each findRequiredViewAsType call throws an
   * exception quoting the given field description if the id is absent from source or the view has
   * another type, so every listed view has to exist in the layout.
   */
  @UiThread
  public FindFragment2_ViewBinding(T target, View source) {
    this.target = target;

    // Fields are assigned from outside the target, so none of them can be private.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rlViewpager'", RelativeLayout.class);
    target.llLore = Utils.findRequiredViewAsType(source, R.id.ll_lore, "field 'llLore'", LinearLayout.class);
    target.rcvLore = Utils.findRequiredViewAsType(source, R.id.rcv_lore, "field 'rcvLore'", RecyclerView.class);
    target.ivCrefreshLore = Utils.findRequiredViewAsType(source, R.id.iv_crefresh_lore, "field 'ivCrefreshLore'", ImageView.class);
    target.llCrefreshLore = Utils.findRequiredViewAsType(source, R.id.ll_crefresh_lore, "field 'llCrefreshLore'", LinearLayout.class);
    target.llRefreshLore = Utils.findRequiredViewAsType(source, R.id.ll_refresh_lore, "field 'llRefreshLore'", LinearLayout.class);
    target.llOffline = Utils.findRequiredViewAsType(source, R.id.ll_Offline, "field 'llOffline'", LinearLayout.class);
    target.rcvOffline = Utils.findRequiredViewAsType(source, R.id.rcv_offline, "field 'rcvOffline'", RecyclerView.class);
    target.ivCrefreshOffline = Utils.findRequiredViewAsType(source, R.id.iv_crefresh_offline, "field 'ivCrefreshOffline'", ImageView.class);
    target.llCrefreshOffline = Utils.findRequiredViewAsType(source, R.id.ll_crefresh_offline, "field 'llCrefreshOffline'", LinearLayout.class);
    target.llRefreshOffline = Utils.findRequiredViewAsType(source, R.id.ll_refresh_offline, "field 'llRefreshOffline'", LinearLayout.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.rcvRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_recommend, "field 'rcvRecommend'", RecyclerView.class);
    target.tvOfflineMore = Utils.findRequiredViewAsType(source, R.id.tv_offline_more, "field 'tvOfflineMore'", TextView.class);
    target.tvMoreLore = Utils.findRequiredViewAsType(source, R.id.tv_more_lore, "field 'tvMoreLore'", TextView.class);
    target.tvRecommendMore = Utils.findRequiredViewAsType(source, R.id.tv_recommend_more, "field 'tvRecommendMore'", TextView.class);
    target.mNestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'mNestedscrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so a double release fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be garbage-collected while the target object lives on;
    // this list must mirror the assignments in the constructor.
    target.banner = null;
    target.rlViewpager = null;
    target.llLore = null;
    target.rcvLore = null;
    target.ivCrefreshLore = null;
    target.llCrefreshLore = null;
    target.llRefreshLore = null;
    target.llOffline = null;
    target.rcvOffline = null;
    target.ivCrefreshOffline = null;
    target.llCrefreshOffline = null;
    target.llRefreshOffline = null;
    target.llRecommend = null;
    target.rcvRecommend = null;
    target.tvOfflineMore = null;
    target.tvMoreLore = null;
    target.tvRecommendMore = null;
    target.mNestedscrollview = null;

    // Dropping the reference also arms the check above for any later call.
    this.target = null;
  }
}
