/*
 * Binds each view field of a ReportActivity to the view with the matching id under a source view,
 * and clears those fields again on unbind. The constructor looks up every field through
 * ButterKnife's required-view helpers, which throw when an id is missing or the view has the wrong
 * type.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.LabelsView;

/**
 * Holds the bound activity until unbind, which is what lets unbind detect a repeated call.
 */
public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.clTypeContent = Utils.findRequiredViewAsType(source, R.id.cl_type_content, "field 'clTypeContent'", ConstraintLayout.class);
    target.clTypeAccount = Utils.findRequiredViewAsType(source, R.id.cl_type_account, "field 'clTypeAccount'", ConstraintLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // viewLineTop is a plain View field, so it is looked up without a type cast; viewLineBottom
    // below is bound the same way.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.tvTypeContent = Utils.findRequiredViewAsType(source, R.id.tv_type_content, "field 'tvTypeContent'", TextView.class);
    target.labelContent = Utils.findRequiredViewAsType(source, R.id.label_content, "field 'labelContent'", LabelsView.class);
    target.tvTypeAccount = Utils.findRequiredViewAsType(source, R.id.tv_type_account, "field 'tvTypeAccount'", TextView.class);
    target.labelAccount = Utils.findRequiredViewAsType(source, R.id.label_account, "field 'labelAccount'", LabelsView.class);
    target.viewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'viewLineBottom'");
    target.tvTypeReason = Utils.findRequiredViewAsType(source, R.id.tv_type_reason, "field 'tvTypeReason'", TextView.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'editReason'", EditText.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same fields the constructor set, so the activity no longer holds references to
    // its views.
    target.clTypeContent = null;
    target.clTypeAccount = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.tvTypeContent = null;
    target.labelContent = null;
    target.tvTypeAccount = null;
    target.labelAccount = null;
    target.viewLineBottom = null;
    target.tvTypeReason = null;
    target.tvTextCount = null;
    target.editReason = null;
    target.rcvImg = null;
    target.nestedscrollview = null;
    target.tvSubmit = null;

    // Dropping the target is what makes the null check above reject any later unbind call.
    this.target = null;
  }
}
