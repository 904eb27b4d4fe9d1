/*
 * Connects a fragment's layout to its view fields and its click handling. The constructor looks up
 * every bound view in the given root by resource ID and stores it in the matching field of the
 * target. It also attaches a debounced click listener to twelve of those views, and each listener
 * forwards to the target's single onViewClicked(View). The binding keeps its own reference to each
 * clickable view so that unbind() can detach those listeners later. Construction must happen on
 * the UI thread after the layout has been inflated, and unbind() may run only once per instance.
 */
package com.lormezo.college.fragment.home.other;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Generic over T so that the same binding also works for subclasses of OtherOrAdFragment. The
 * fields it writes are assigned directly, so they must be visible from this package on that class.
 */
public class OtherOrAdFragment_ViewBinding<T extends OtherOrAdFragment> implements Unbinder {
  /**
   * Held until unbind(). A null value marks the binding as already cleared, and unbind() checks
   * for that before doing anything else.
   */
  protected T target;

  /**
   * Each of these twelve fields keeps the exact View instance that got a click listener in the
   * constructor. That lets unbind() reach the view even after the matching target field has been
   * nulled.
   */
  private View llLikeNumView;

  private View llAttentionNumView;

  private View llFenceNumView;

  private View llAttentionView;

  private View ivLeftView;

  private View ivRightView;

  private View llAttentionTopView;

  private View rbWorkView;

  private View rbLoreView;

  private View rbStudyView;

  private View rbLikeView;

  private View ivWebBackView;

  @UiThread
  public OtherOrAdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. Each view is looked up once, cast into its
    // typed field, remembered in the matching private field and given its listener, and then this
    // reference is overwritten by the next one.
    View view;
    // The quoted description is used only in the exception message raised when the ID is absent or
    // the view is not an ImageView. It has no effect on a successful lookup.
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
    // Bound as a plain View with no cast, so any view class with this ID satisfies the binding;
    // the same holds for the other findRequiredView calls without a class argument.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.llLvTwo = Utils.findRequiredViewAsType(source, R.id.ll_lv_two, "field 'llLvTwo'", LinearLayout.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // The description names both the field and the handler because this one view serves both, and
    // a failure message will mention each of them.
    view = Utils.findRequiredView(source, R.id.ll_like_num, "field 'llLikeNum' and method 'onViewClicked'");
    // castView checks the class of the view that was already found, so lookup and type check are
    // two separate steps here, unlike findRequiredViewAsType.
    target.llLikeNum = Utils.castView(view, R.id.ll_like_num, "field 'llLikeNum'", LinearLayout.class);
    llLikeNumView = view;
    // The debouncing listener ignores further clicks on any bound view once one click is accepted,
    // until a task posted to the main thread re-enables clicks. As a result, a fast double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same method with itself as the argument, so the
        // fragment must tell the twelve sources apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'llAttention' and method 'onViewClicked'");
    target.llAttention = Utils.castView(view, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    llAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.constraintContent = Utils.findRequiredViewAsType(source, R.id.constraint_content, "field 'constraintContent'", ConstraintLayout.class);
    target.viewFaceBg = Utils.findRequiredView(source, R.id.view_face_bg, "field 'viewFaceBg'");
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.panelLyt = Utils.findRequiredViewAsType(source, R.id.panel_lyt, "field 'panelLyt'", ConstraintLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewWebTop = Utils.findRequiredView(source, R.id.view_web_top, "field 'viewWebTop'");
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
    view = Utils.findRequiredView(source, R.id.ll_attention_top, "field 'llAttentionTop' and method 'onViewClicked'");
    target.llAttentionTop = Utils.castView(view, R.id.ll_attention_top, "field 'llAttentionTop'", LinearLayout.class);
    llAttentionTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolban = Utils.findRequiredViewAsType(source, R.id.toolban, "field 'toolban'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    // Radio buttons go through the same click path as the layouts and images. The handler receives
    // only the clicked view, not the button's checked state.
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
    // The pager and the refresh layout are only located here. No adapter, listener or refresh
    // callback is set by this binding, so the fragment has to configure them itself.
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // This is the last of the twelve clickable views. Any new clickable view needs its own private
    // field here, a listener in this constructor and a matching removal in unbind().
    view = Utils.findRequiredView(source, R.id.iv_web_back, "field 'ivWebBack' and method 'onViewClicked'");
    target.ivWebBack = Utils.castView(view, R.id.iv_web_back, "field 'ivWebBack'", ImageView.class);
    ivWebBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tvWebTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.llWeb = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'llWeb'", LinearLayout.class);
    target.llWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'llWebContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so that the null check and every write that follows use one reference.
    T target = this.target;
    // A second call fails here instead of silently succeeding, because the last step of this
    // method sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the fragment outlive its view hierarchy without holding on to it.
    // Any fragment code that reads these fields after unbind() will see null.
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
    target.viewWebTop = null;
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
    target.ivWebBack = null;
    target.tvWebTitle = null;
    target.titleBar = null;
    target.llWeb = null;
    target.llWebContent = null;

    // Clearing each listener removes the anonymous listener, which captures target, from the view.
    // The binding's own reference is dropped right after.
    llLikeNumView.setOnClickListener(null);
    llLikeNumView = null;
    llAttentionNumView.setOnClickListener(null);
    llAttentionNumView = null;
    llFenceNumView.setOnClickListener(null);
    llFenceNumView = null;
    llAttentionView.setOnClickListener(null);
    llAttentionView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llAttentionTopView.setOnClickListener(null);
    llAttentionTopView = null;
    rbWorkView.setOnClickListener(null);
    rbWorkView = null;
    rbLoreView.setOnClickListener(null);
    rbLoreView = null;
    rbStudyView.setOnClickListener(null);
    rbStudyView = null;
    rbLikeView.setOnClickListener(null);
    rbLikeView = null;
    ivWebBackView.setOnClickListener(null);
    ivWebBackView = null;

    // Cleared last, so any further unbind() call stops at the IllegalStateException above.
    this.target = null;
  }
}
