/*
 * Wires the video-play screen's views into its fields and sends clicks on the player and the
 * right-hand icon to the screen's onViewClicked. The constructor looks up each view by id in
 * source and assigns it to the target, failing if a view is missing or has the wrong type; unbind
 * undoes all of it once.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.MyJCVideoPlayerStandard;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared, so a second unbind throws.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the player view.
   */
  private View videoplayerView;

  private View ivRightView;

  @UiThread
  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.videoplayer, "field 'videoplayer' and method 'onViewClicked'");
    target.videoplayer = Utils.castView(view, R.id.videoplayer, "field 'videoplayer'", MyJCVideoPlayerStandard.class);
    videoplayerView = view;
    // Both click listeners call the same target method with the view that was clicked, and rapid
    // repeat clicks are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoplayer = null;
    target.viewTop = null;
    target.rvList = null;
    target.ivRight = null;

    videoplayerView.setOnClickListener(null);
    videoplayerView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;

    this.target = null;
  }
}
