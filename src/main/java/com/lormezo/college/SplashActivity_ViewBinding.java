/*
 * Binds SplashActivity's guide pager, dot container, experience button and open layout from a
 * source view, checking each against its expected widget type, and nulls them again on unbind. A
 * cleared binding keeps a null target, so a second unbind throws.
 */
package com.lormezo.college;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an error that names the field from the quoted
    // text.
    target.vpStartGuide = Utils.findRequiredViewAsType(source, R.id.vp_start_guide, "field 'vpStartGuide'", ViewPager.class);
    target.llGuidePointsViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_guide_points_view_group, "field 'llGuidePointsViewGroup'", LinearLayout.class);
    target.btnGuideExperience = Utils.findRequiredViewAsType(source, R.id.btn_guide_experience, "field 'btnGuideExperience'", Button.class);
    target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpStartGuide = null;
    target.llGuidePointsViewGroup = null;
    target.btnGuideExperience = null;
    target.rlOpen = null;

    this.target = null;
  }
}
