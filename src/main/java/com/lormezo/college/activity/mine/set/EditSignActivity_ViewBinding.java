/*
 * Butter Knife binding for EditSignActivity. The constructor looks up each view by id in the
 * source view and assigns it to the activity's package-visible fields. unbind later nulls those
 * fields and releases the target, and it may run only once.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;

public class EditSignActivity_ViewBinding<T extends EditSignActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditSignActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw if the layout lacks the id or the view has the wrong type, so
    // every bound field is non-null after construction.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.editSign = Utils.findRequiredViewAsType(source, R.id.edit_sign, "field 'editSign'", ClearEditText.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvRight = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.editSign = null;
    target.view2 = null;
    target.tvTextCount = null;

    this.target = null;
  }
}
