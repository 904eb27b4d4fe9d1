/*
 * Binds the fragment's grid RecyclerView: the constructor looks up rcv_other_works in the inflated
 * view and throws if it is absent or of the wrong type, and unbind clears the field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.lormezo.college.fragment.home.other;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class WorkFragment_ViewBinding<T extends WorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error message if the lookup fails.
    target.rcvOtherWorks = Utils.findRequiredViewAsType(source, R.id.rcv_other_works, "field 'rcvOtherWorks'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherWorks = null;

    this.target = null;
  }
}
