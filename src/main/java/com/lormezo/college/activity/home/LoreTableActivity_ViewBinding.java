/*
 * Connects LoreTableActivity's annotated view fields to views in its layout and later releases
 * them. The constructor looks up each id under the given root view and stores the view in the
 * matching field, casting it to the field's declared type. unbind nulls the same fields and then
 * drops the target, so it can run only once per binding.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class LoreTableActivity_ViewBinding<T extends LoreTableActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as released.
   */
  protected T target;

  @UiThread
  public LoreTableActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from source
    // or the view has another type, so a layout change fails at bind time rather than later.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ImageView.class);
    target.tabSlid = Utils.findRequiredViewAsType(source, R.id.tab_slid, "field 'tabSlid'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvStudyNum = Utils.findRequiredViewAsType(source, R.id.tv_study_num, "field 'tvStudyNum'", TextView.class);
    target.scoreRatingBar = Utils.findRequiredViewAsType(source, R.id.score_ratingBar, "field 'scoreRatingBar'", RatingBar.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    // viewTop is declared as a plain View, so no cast check is needed and findRequiredView is
    // enough.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'ivSound'", CheckBox.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.tabSlid = null;
    target.vpPager = null;
    target.tvStart = null;
    target.tvMoney = null;
    target.tvStudyNum = null;
    target.scoreRatingBar = null;
    target.tvCommentNum = null;
    target.clBottom = null;
    target.viewTop = null;
    target.ivLeft = null;
    target.ivLike = null;
    target.ivShare = null;
    target.ivSound = null;
    target.titleBar = null;

    this.target = null;
  }
}
