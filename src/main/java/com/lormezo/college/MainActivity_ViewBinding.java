/*
 * Binds MainActivity's view fields to views under a source hierarchy and later clears them. The
 * constructor looks up each id under the source view, casts it where a widget type is declared,
 * and stores it in the target's field. unbind nulls those fields and drops the target, so it can
 * run only once per binding.
 */
package com.lormezo.college;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field in that error message.
    target.viewSplit = Utils.findRequiredView(source, R.id.viewSplit, "field 'viewSplit'");
    target.rbTabHome = Utils.findRequiredViewAsType(source, R.id.rb_tab_home, "field 'rbTabHome'", RadioButton.class);
    target.rbTabSort = Utils.findRequiredViewAsType(source, R.id.rb_tab_sort, "field 'rbTabSort'", RadioButton.class);
    target.rbTabClass = Utils.findRequiredViewAsType(source, R.id.rb_tab_class, "field 'rbTabClass'", RadioButton.class);
    target.rbTabMine = Utils.findRequiredViewAsType(source, R.id.rb_tab_mine, "field 'rbTabMine'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layoutFooter, "field 'layoutFooter'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewSplit = null;
    target.rbTabHome = null;
    target.rbTabSort = null;
    target.rbTabClass = null;
    target.rbTabMine = null;
    target.group = null;
    target.layoutFooter = null;
    target.llBottom = null;
    target.fragmentContainer = null;

    this.target = null;
  }
}
