/*
 * Binds the view fields of an OfflineDetailActivity to the widgets with matching ids inside a
 * source view, and later clears them. The constructor looks up each id once through ButterKnife's
 * Utils and assigns the result to the field on the target. Unbind nulls the same thirty fields in
 * the same order, then drops its own target reference. Construction must come before unbind.
 * Unbind works once per instance: a second call finds target null and throws.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.youth.banner.Banner;

/**
 * Generic over T so that a subclass of OfflineDetailActivity can be bound through the same
 * lookups; T must expose every field assigned below.
 */
public class OfflineDetailActivity_ViewBinding<T extends OfflineDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, so a null value means the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Lookups run in order. If an id is missing from source, or its view has the wrong class,
   * ButterKnife throws and the later fields stay unassigned. The quoted field names only label
   * that exception.
   */
  @UiThread
  public OfflineDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rlViewpager'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.tvOneTit = Utils.findRequiredViewAsType(source, R.id.tv_one_tit, "field 'tvOneTit'", TextView.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.llAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.groupTeacher = Utils.findRequiredViewAsType(source, R.id.group_teacher, "field 'groupTeacher'", Group.class);
    // viewLine and viewTop use findRequiredView without a target class, so these two fields take
    // the view as a plain View with no cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTwoTit = Utils.findRequiredViewAsType(source, R.id.tv_two_tit, "field 'tvTwoTit'", TextView.class);
    target.webSign = Utils.findRequiredViewAsType(source, R.id.web_sign, "field 'webSign'", WebView.class);
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ConstraintLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvBaoz = Utils.findRequiredViewAsType(source, R.id.tv_baoz, "field 'tvBaoz'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.clBottomErr = Utils.findRequiredViewAsType(source, R.id.cl_bottom_err, "field 'clBottomErr'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local means the null check and every assignment below use one
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field removes the activity's references to the bound widgets, so the activity
    // no longer holds them once unbind returns.
    target.banner = null;
    target.rlViewpager = null;
    target.tvTitle = null;
    target.tvPeople = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvGroup = null;
    target.llLabel = null;
    target.tvOneTit = null;
    target.ivFace = null;
    target.tvNickname = null;
    target.tvAdd = null;
    target.tvAttention = null;
    target.llAttention = null;
    target.tvSign = null;
    target.groupTeacher = null;
    target.viewLine = null;
    target.tvTwoTit = null;
    target.webSign = null;
    target.nestedscrollview = null;
    target.viewTop = null;
    target.ivLeft = null;
    target.ivShare = null;
    target.titleBar = null;
    target.tvStart = null;
    target.tvMoney = null;
    target.tvBaoz = null;
    target.clBottom = null;
    target.tvBottom = null;
    target.clBottomErr = null;

    // Cleared only after all fields are reset, so any later unbind call hits the
    // IllegalStateException guard above.
    this.target = null;
  }
}
