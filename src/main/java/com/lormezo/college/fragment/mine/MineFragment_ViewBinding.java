/*
 * Connects MineFragment's inflated layout to its annotated fields and click method. The
 * constructor finds each required view by id in source, checks its type, and assigns it to the
 * target fragment. The nine clickable rows each get a DebouncingOnClickListener that forwards to
 * onViewClicked, and a private reference to each row is kept so unbind can detach its listener.
 * unbind nulls every target field, removes the listeners and clears target, so it works only once
 * per binding.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  protected T target;

  /**
   * These row references exist only so unbind can remove the listeners set on them.
   */
  private View llTopView;

  private View llHelpView;

  private View llAboutView;

  private View llOrderView;

  private View llMsgView;

  private View llAccountView;

  private View llSetView;

  private View llFeedbackView;

  private View rlNotLoginView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the message includes the
    // description string.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, which keeps the field's declared
    // type valid.
    target.llTop = Utils.castView(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    llTopView = view;
    // The debouncing listener drops a click that arrives before the re-enable posted by the
    // previous click has run, across all debounced views, so a fast double tap opens only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onViewClicked'");
    target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    llMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'llAccount' and method 'onViewClicked'");
    target.llAccount = Utils.castView(view, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    llAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set, "field 'llSet' and method 'onViewClicked'");
    target.llSet = Utils.castView(view, R.id.ll_set, "field 'llSet'", LinearLayout.class);
    llSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onViewClicked'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_not_login, "field 'rlNotLogin' and method 'onViewClicked'");
    target.rlNotLogin = Utils.castView(view, R.id.rl_not_login, "field 'rlNotLogin'", RelativeLayout.class);
    rlNotLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
    target.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call, and no reference is kept
    // because they have no listener to remove.
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'tvYuan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field once into a local, so the null check and the field clearing below use the
    // same reference.
    T target = this.target;
    // A second unbind call fails here instead of dereferencing the row references that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding views after its view has been destroyed.
    target.viewTop = null;
    target.llTop = null;
    target.llMsg = null;
    target.llAccount = null;
    target.llSet = null;
    target.llFeedback = null;
    target.llHelp = null;
    target.llAbout = null;
    target.rlNotLogin = null;
    target.llOrder = null;
    target.ivFace = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivNext = null;
    target.tvYuan = null;

    // The listener is removed before the reference is dropped, because each listener refers to
    // target and would otherwise keep the fragment reachable from the view.
    llTopView.setOnClickListener(null);
    llTopView = null;
    llMsgView.setOnClickListener(null);
    llMsgView = null;
    llAccountView.setOnClickListener(null);
    llAccountView = null;
    llSetView.setOnClickListener(null);
    llSetView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    rlNotLoginView.setOnClickListener(null);
    rlNotLoginView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;

    // Clearing target last is what makes a later unbind throw.
    this.target = null;
  }
}
