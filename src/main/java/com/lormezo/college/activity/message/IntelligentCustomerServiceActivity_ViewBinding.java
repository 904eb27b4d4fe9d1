/*
 * Binds the twelve views of IntelligentCustomerServiceActivity's layout, from the title bar to the
 * smiley input root, into its fields by id. On unbind it sets all twelve back to null, so the
 * activity no longer holds them.
 */
package com.lormezo.college.activity.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.emotioninput.SmileyInputRoot;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntelligentCustomerServiceActivity_ViewBinding<T extends IntelligentCustomerServiceActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of another class throws, with the field name
   * in the message, so the layout must provide all twelve views.
   */
  @UiThread
  public IntelligentCustomerServiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // viewLineTop is declared as a plain View, so it is looked up without a type check.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.btnEmotion = Utils.findRequiredViewAsType(source, R.id.btn_emotion, "field 'btnEmotion'", ImageView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", SmileyInputRoot.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is cleared before its fields, and a second unbind throws because it
    // finds no target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.xrData = null;
    target.refreshLayout = null;
    target.editContent = null;
    target.btnEmotion = null;
    target.btnMore = null;
    target.tvSend = null;
    target.commentView = null;
    target.root = null;
    target.rlParent = null;
  }
}
