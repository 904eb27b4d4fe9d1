/*
 * Assigns all twelve view fields of a HomeSubsidiaryFragment from its inflated layout and clears
 * them on unbind. The constructor looks up each id in the source view and casts it to the field's
 * type, so every field is non-null once construction returns. unbind sets the same twelve fields
 * to null and forgets the fragment, after which another unbind throws.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.HomeSubsidiaryViewPager;

public class HomeSubsidiaryFragment_ViewBinding<T extends HomeSubsidiaryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSubsidiaryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // The pager field has the HomeSubsidiaryViewPager type, so the layout must declare that class
    // at this id or the typed lookup throws.
    target.customviewpager = Utils.findRequiredViewAsType(source, R.id.customviewpager, "field 'customviewpager'", HomeSubsidiaryViewPager.class);
    // viewTop uses the untyped lookup because its field is a plain View, so only presence is
    // checked.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.rbTabAttention = Utils.findRequiredViewAsType(source, R.id.rb_tab_attention, "field 'rbTabAttention'", RadioButton.class);
    target.rbTabRecommend = Utils.findRequiredViewAsType(source, R.id.rb_tab_recommend, "field 'rbTabRecommend'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
    target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom1, "field 'llBottom1'", LinearLayout.class);
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    target.llLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivScanCode = Utils.findRequiredViewAsType(source, R.id.iv_scan_code, "field 'ivScanCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is the only state unbind keeps, and this check fails once it has been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentContainer = null;
    target.customviewpager = null;
    target.viewTop = null;
    target.rbTabAttention = null;
    target.rbTabRecommend = null;
    target.group = null;
    target.llBottom1 = null;
    target.llBottom2 = null;
    target.llLine = null;
    target.clTop = null;
    target.ivSearch = null;
    target.ivScanCode = null;

    this.target = null;
  }
}
