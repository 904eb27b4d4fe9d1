/*
 * Resolves the eight annotated views of CommentaryDialogActivity from the source view and assigns
 * them to the target. The send button, the constraint-layout background and the list each get a
 * debouncing click listener that forwards to target.onViewClicked, which dispatches on view id.
 * The three clickable views are kept in fields so unbind() can detach their listeners. unbind()
 * also nulls all view fields and releases the target, and a second call throws.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.emotioninput.SmileyInputRoot;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentaryDialogActivity_ViewBinding<T extends CommentaryDialogActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener; the typed reference lives in
   * target.tvSend.
   */
  private View sendView;

  private View constraintView;

  private View xrDataView;

  @UiThread
  public CommentaryDialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.btnEmotion = Utils.findRequiredViewAsType(source, R.id.btn_emotion, "field 'btnEmotion'", ImageView.class);
    // The raw view is fetched first so the same instance can receive both the typed field
    // assignment and the click listener.
    sendView = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(sendView, R.id.tv_send, "field 'tvSend'", TextView.class);
    // ButterKnife's debouncing listener filters rapid repeated clicks, so one tap sends at most
    // one comment event.
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target parameter is final so these anonymous listeners can capture it.
        target.onViewClicked(p0);
      }
    });
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", LinearLayout.class);
    constraintView = Utils.findRequiredView(source, R.id.constraintlayout, "field 'constraintlayout' and method 'onViewClicked'");
    target.constraintlayout = Utils.castView(constraintView, R.id.constraintlayout, "field 'constraintlayout'", ConstraintLayout.class);
    constraintView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", SmileyInputRoot.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    xrDataView = Utils.findRequiredView(source, R.id.xr_data, "field 'xrData' and method 'onViewClicked'");
    target.xrData = Utils.castView(xrDataView, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    xrDataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editContent = null;
    target.btnEmotion = null;
    target.tvSend = null;
    target.commentView = null;
    target.constraintlayout = null;
    target.root = null;
    target.refreshLayout = null;
    target.xrData = null;

    // Listeners hold the captured target, so detaching them lets the activity be released even if
    // the views outlive it.
    sendView.setOnClickListener(null);
    sendView = null;
    constraintView.setOnClickListener(null);
    constraintView = null;
    xrDataView.setOnClickListener(null);
    xrDataView = null;

    this.target = null;
  }
}
