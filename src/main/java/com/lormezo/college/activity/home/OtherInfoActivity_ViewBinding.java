/*
 * Connects the profile screen's layout to an OtherInfoActivity. The constructor looks up each view
 * by its resource id inside source, casts it to the field's declared type and stores it on the
 * target. Nine of those views also get a debounced click listener that forwards to
 * target.onViewClicked. unbind() reverses this: it nulls every target field, detaches those nine
 * listeners and drops the target, so the two calls must run in that order and unbind() can succeed
 * only once. Butter Knife's Utils throws an IllegalStateException naming the field when a required
 * id is missing or has the wrong view type, so the layout must contain every id used here.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherInfoActivity_ViewBinding<T extends OtherInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Each of the nine *View fields keeps a clickable view so unbind() can remove its listener after
   * the target's own field has been nulled.
   */
  private View llLikeNumView;

  private View llAttentionNumView;

  private View llFenceNumView;

  private View ivLeftView;

  private View ivRightView;

  private View rbWorkView;

  private View rbLoreView;

  private View rbStudyView;

  private View rbLikeView;

  /**
   * Must run on the UI thread; source is the root that every lookup below searches, so each id
   * must be inside its hierarchy.
   */
  @UiThread
  public OtherInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup long enough to cast it for the
    // target field, keep it in a private field and attach the listener.
    View view;
    // The quoted description only feeds the exception message if the id is absent or the view is
    // not an ImageView.
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivInvisibleBg = Utils.findRequiredViewAsType(source, R.id.iv_invisible_bg, "field 'ivInvisibleBg'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'llAge'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Views bound as plain View skip the type cast, so any widget class with this id is accepted.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.llLvTwo = Utils.findRequiredViewAsType(source, R.id.ll_lv_two, "field 'llLvTwo'", LinearLayout.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // The description names both the field and the click method, so a missing id reports that both
    // bindings failed.
    view = Utils.findRequiredView(source, R.id.ll_like_num, "field 'llLikeNum' and method 'onViewClicked'");
    target.llLikeNum = Utils.castView(view, R.id.ll_like_num, "field 'llLikeNum'", LinearLayout.class);
    llLikeNumView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks until its shared enabled flag is
    // reset on the main thread after the previous click, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine clickable views share this one handler, which receives the clicked view v and
        // must tell them apart itself, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    // tvAttentionNum and tvAttentionnum are two separate fields bound to two separate ids; they
    // differ only by letter case.
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    target.tvAttentionnum = Utils.findRequiredViewAsType(source, R.id.tv_attentionnum, "field 'tvAttentionnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_attention_num, "field 'llAttentionNum' and method 'onViewClicked'");
    target.llAttentionNum = Utils.castView(view, R.id.ll_attention_num, "field 'llAttentionNum'", LinearLayout.class);
    llAttentionNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFenceNum = Utils.findRequiredViewAsType(source, R.id.tv_fence_num, "field 'tvFenceNum'", TextView.class);
    target.tvFence = Utils.findRequiredViewAsType(source, R.id.tv_fence, "field 'tvFence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fence_num, "field 'llFenceNum' and method 'onViewClicked'");
    target.llFenceNum = Utils.castView(view, R.id.ll_fence_num, "field 'llFenceNum'", LinearLayout.class);
    llFenceNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.llAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    target.constraintContent = Utils.findRequiredViewAsType(source, R.id.constraint_content, "field 'constraintContent'", ConstraintLayout.class);
    target.viewFaceBg = Utils.findRequiredView(source, R.id.view_face_bg, "field 'viewFaceBg'");
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.panelLyt = Utils.findRequiredViewAsType(source, R.id.panel_lyt, "field 'panelLyt'", ConstraintLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // The top-bar icons ivLeft and ivRight are bound the same way as the counters above: cast
    // field, kept view, forwarding listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNicknameTop = Utils.findRequiredViewAsType(source, R.id.tv_nickname_top, "field 'tvNicknameTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddTop = Utils.findRequiredViewAsType(source, R.id.tv_add_top, "field 'tvAddTop'", TextView.class);
    target.tvAttentionTop = Utils.findRequiredViewAsType(source, R.id.tv_attention_top, "field 'tvAttentionTop'", TextView.class);
    target.llAttentionTop = Utils.findRequiredViewAsType(source, R.id.ll_attention_top, "field 'llAttentionTop'", LinearLayout.class);
    // The field is named toolban and binds the Toolbar with the same id.
    target.toolban = Utils.findRequiredViewAsType(source, R.id.toolban, "field 'toolban'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    // The four radio buttons route to onViewClicked through a plain click listener, not a
    // checked-change listener, so the handler runs on every tap, even on the button that is
    // already selected.
    view = Utils.findRequiredView(source, R.id.rb_work, "field 'rbWork' and method 'onViewClicked'");
    target.rbWork = Utils.castView(view, R.id.rb_work, "field 'rbWork'", RadioButton.class);
    rbWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_lore, "field 'rbLore' and method 'onViewClicked'");
    target.rbLore = Utils.castView(view, R.id.rb_lore, "field 'rbLore'", RadioButton.class);
    rbLoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_study, "field 'rbStudy' and method 'onViewClicked'");
    target.rbStudy = Utils.castView(view, R.id.rb_study, "field 'rbStudy'", RadioButton.class);
    rbStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_like, "field 'rbLike' and method 'onViewClicked'");
    target.rbLike = Utils.castView(view, R.id.rb_like, "field 'rbLike'", RadioButton.class);
    rbLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewRadioLine = Utils.findRequiredView(source, R.id.view_radio_line, "field 'viewRadioLine'");
    target.ctlTab = Utils.findRequiredViewAsType(source, R.id.ctl_tab, "field 'ctlTab'", ConstraintLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    // After the constructor returns, every field it assigned is non-null, because each required
    // lookup either returns a view or throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of dereferencing the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops its references to the views, so any later use of them on
    // the target fails with a NullPointerException instead of acting on the old layout.
    target.ivTopBg = null;
    target.ivInvisibleBg = null;
    target.tvNickname = null;
    target.ivSex = null;
    target.tvAge = null;
    target.llAge = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvTenarkNo = null;
    target.tvSign = null;
    target.viewLine1 = null;
    target.llLvTwo = null;
    target.tvLv = null;
    target.llLv = null;
    target.tvLikeNum = null;
    target.tvLike = null;
    target.llLikeNum = null;
    target.tvAttentionNum = null;
    target.tvAttentionnum = null;
    target.llAttentionNum = null;
    target.tvFenceNum = null;
    target.tvFence = null;
    target.llFenceNum = null;
    target.tvAdd = null;
    target.tvAttention = null;
    target.llAttention = null;
    target.constraintContent = null;
    target.viewFaceBg = null;
    target.ivFace = null;
    target.panelLyt = null;
    target.clTop = null;
    target.viewTop = null;
    target.ivLeft = null;
    target.tvNicknameTop = null;
    target.ivRight = null;
    target.tvAddTop = null;
    target.tvAttentionTop = null;
    target.llAttentionTop = null;
    target.toolban = null;
    target.collapsingToolbar = null;
    target.ablBar = null;
    target.rbWork = null;
    target.rbLore = null;
    target.rbStudy = null;
    target.rbLike = null;
    target.viewRadioLine = null;
    target.ctlTab = null;
    target.vpPager = null;
    target.refreshLayout = null;

    // Listeners are cleared through the kept views because the target fields above are already
    // null; each listener captures target, so clearing it also drops that reference from the view.
    llLikeNumView.setOnClickListener(null);
    llLikeNumView = null;
    llAttentionNumView.setOnClickListener(null);
    llAttentionNumView = null;
    llFenceNumView.setOnClickListener(null);
    llFenceNumView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    rbWorkView.setOnClickListener(null);
    rbWorkView = null;
    rbLoreView.setOnClickListener(null);
    rbLoreView = null;
    rbStudyView.setOnClickListener(null);
    rbStudyView = null;
    rbLikeView.setOnClickListener(null);
    rbLikeView = null;

    // Done last, so the guard at the top rejects any further call.
    this.target = null;
  }
}
