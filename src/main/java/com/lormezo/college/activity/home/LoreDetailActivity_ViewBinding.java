/*
 * Looks up every view the lore detail screen uses in the given root view and stores each one on
 * the activity. Five of them (view-all-comments, like, share, sound and start) are also wired to
 * the activity's onViewClicked. The constructor must run on the UI thread after the layout is
 * inflated; a missing id or a view of the wrong class throws at once. The binding keeps its own
 * references to the five clickable views, so unbind can detach their listeners after clearing the
 * activity's fields. unbind may run once, and a second call throws before any listener is touched.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.LoreVideoPlayer;

/**
 * Bound as T so a subclass of LoreDetailActivity can reuse this code; only fields declared there
 * are written.
 */
public class LoreDetailActivity_ViewBinding<T extends LoreDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; that null is the cleared marker checked
   * on the next call.
   */
  protected T target;

  /**
   * Each of these five holds a view that received a click listener. This lets unbind remove the
   * listener without going back through the activity's fields, which are already null by then.
   */
  private View viewLookAllComment;

  private View viewLike;

  private View viewShare;

  private View viewSound;

  private View viewStart;

  /**
   * target is final because the anonymous listeners below capture it, so each listener keeps the
   * activity reachable until unbind removes it.
   */
  @UiThread
  public LoreDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A reused scratch variable: each clickable view is found once as a plain View, then cast for
    // the field and saved for unbind.
    View view;
    target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", ViewPager.class);
    // The player is the custom LoreVideoPlayer class, so the layout must hold that view, or a
    // subclass of it, at this id.
    target.mLoreVideoPlayer = Utils.findRequiredViewAsType(source, R.id.lorevideoplayer, "field 'mLoreVideoPlayer'", LoreVideoPlayer.class);
    target.ivBlackBg = Utils.findRequiredViewAsType(source, R.id.iv_black_bg, "field 'ivBlackBg'", ImageView.class);
    target.llSeekBar = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'llSeekBar'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivHongbao = Utils.findRequiredViewAsType(source, R.id.iv_hongbao, "field 'ivHongbao'", ImageView.class);
    target.ctBg = Utils.findRequiredViewAsType(source, R.id.ct_bg, "field 'ctBg'", ConstraintLayout.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.ivInfoFace = Utils.findRequiredViewAsType(source, R.id.iv_info_face, "field 'ivInfoFace'", ImageView.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
    target.tvInfoRmk = Utils.findRequiredViewAsType(source, R.id.tv_info_rmk, "field 'tvInfoRmk'", TextView.class);
    target.tvLoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_lore_title, "field 'tvLoreTitle'", TextView.class);
    target.tvLoreChapter = Utils.findRequiredViewAsType(source, R.id.tv_lore_chapter, "field 'tvLoreChapter'", TextView.class);
    target.rcvLoreChapter = Utils.findRequiredViewAsType(source, R.id.rcv_lore_chapter, "field 'rcvLoreChapter'", RecyclerView.class);
    target.tvLoreComment = Utils.findRequiredViewAsType(source, R.id.tv_lore_comment, "field 'tvLoreComment'", TextView.class);
    target.rcvLoreComment = Utils.findRequiredViewAsType(source, R.id.rcv_lore_comment, "field 'rcvLoreComment'", RecyclerView.class);
    // The description names both the field and the method because this id is required for both; it
    // only feeds the exception message.
    view = Utils.findRequiredView(source, R.id.tv_look_all_comment, "field 'tvLookAllComment' and method 'onViewClicked'");
    // castView checks the found view against TextView and throws with the field description if it
    // is a different class.
    target.tvLookAllComment = Utils.castView(view, R.id.tv_look_all_comment, "field 'tvLookAllComment'", TextView.class);
    viewLookAllComment = view;
    // DebouncingOnClickListener drops a second tap that lands before the main thread has run
    // again, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five click routes call this same method with the tapped view, so onViewClicked has
        // to tell them apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    target.scoreCommentRatingBar = Utils.findRequiredViewAsType(source, R.id.score_comment_ratingBar, "field 'scoreCommentRatingBar'", RatingBar.class);
    target.tvLoreRecommend = Utils.findRequiredViewAsType(source, R.id.tv_lore_recommend, "field 'tvLoreRecommend'", TextView.class);
    target.rcvLoreRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_lore_recommend, "field 'rcvLoreRecommend'", RecyclerView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.ctParent = Utils.findRequiredViewAsType(source, R.id.ct_parent, "field 'ctParent'", RelativeLayout.class);
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    // viewTop stays a plain View, so no type check is made for it.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
    // The sound toggle is bound as CheckBox, so the layout must hold a CheckBox, or a subclass of
    // it, at this id.
    target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", CheckBox.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This titleBar is checked as a ConstraintLayout, unlike the RelativeLayout title bars bound
    // for the other screens.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ConstraintLayout.class);
    // Follows the same find, cast, remember and listen steps as the other clickable views.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvStudyNum = Utils.findRequiredViewAsType(source, R.id.tv_study_num, "field 'tvStudyNum'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTimeLong = Utils.findRequiredViewAsType(source, R.id.tv_time_long, "field 'tvTimeLong'", TextView.class);
    target.tvLianzai = Utils.findRequiredViewAsType(source, R.id.tv_lianzai, "field 'tvLianzai'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTuijian = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'tvTuijian'", TextView.class);
    target.tvLoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_lore_info, "field 'tvLoreInfo'", TextView.class);
    target.tvXiaojieInfo = Utils.findRequiredViewAsType(source, R.id.tv_xiaojie_info, "field 'tvXiaojieInfo'", TextView.class);
    target.tvXiaojieTitle = Utils.findRequiredViewAsType(source, R.id.tv_xiaojie_title, "field 'tvXiaojieTitle'", TextView.class);
    target.tvZhangjieName = Utils.findRequiredViewAsType(source, R.id.tv_zhangjie_name, "field 'tvZhangjieName'", TextView.class);
    target.tvXiaojieName = Utils.findRequiredViewAsType(source, R.id.tv_xiaojie_name, "field 'tvXiaojieName'", TextView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", FrameLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.flPlay = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'flPlay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails without dereferencing the
    // view fields below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the five listener views stay reachable through this
    // binding's own references afterwards.
    target.vpTop = null;
    target.mLoreVideoPlayer = null;
    target.ivBlackBg = null;
    target.llSeekBar = null;
    target.tvTitle = null;
    target.ivHongbao = null;
    target.ctBg = null;
    target.llLabel = null;
    target.ivInfoFace = null;
    target.tvInfoTitle = null;
    target.tvInfoRmk = null;
    target.tvLoreTitle = null;
    target.tvLoreChapter = null;
    target.rcvLoreChapter = null;
    target.tvLoreComment = null;
    target.rcvLoreComment = null;
    target.tvLookAllComment = null;
    target.scoreCommentRatingBar = null;
    target.tvLoreRecommend = null;
    target.rcvLoreRecommend = null;
    target.llDetail = null;
    target.ctParent = null;
    target.nestedscrollview = null;
    target.viewTop = null;
    target.ivLeft = null;
    target.ivLike = null;
    target.ivShare = null;
    target.ivSound = null;
    target.titleBar = null;
    target.tvStart = null;
    target.tvMoney = null;
    target.tvStudyNum = null;
    target.clBottom = null;
    target.tvNickname = null;
    target.tvTimeLong = null;
    target.tvLianzai = null;
    target.tvType = null;
    target.tvTuijian = null;
    target.tvLoreInfo = null;
    target.tvXiaojieInfo = null;
    target.tvXiaojieTitle = null;
    target.tvZhangjieName = null;
    target.tvXiaojieName = null;
    target.rlPlay = null;
    target.rlContainer = null;
    target.flPlay = null;

    // Removing each listener drops its captured reference to the activity, and then the binding
    // forgets the view as well.
    viewLookAllComment.setOnClickListener(null);
    viewLookAllComment = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
  }
}
