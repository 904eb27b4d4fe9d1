/*
 * Looks up four required views by id in the source view and stores each on the target's matching
 * field. unbind() nulls those fields and releases the target, so it can run only once per binding.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class BuySuccessActivity_ViewBinding<T extends BuySuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BuySuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.ivSus = Utils.findRequiredViewAsType(source, R.id.iv_sus, "field 'ivSus'", ImageView.class);
    target.tvSus = Utils.findRequiredViewAsType(source, R.id.tv_sus, "field 'tvSus'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind() already ran. A second call fails here rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivSus = null;
    target.tvSus = null;
    target.tvContent = null;

    // Dropping the target reference is what marks this binding as released for the check above.
    this.target = null;
  }
}
