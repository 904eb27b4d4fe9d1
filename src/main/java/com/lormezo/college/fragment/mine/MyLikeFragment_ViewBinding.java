/*
 * Butter Knife binding for MyLikeFragment. The constructor finds the required grid RecyclerView in
 * the inflated view and assigns it to the fragment, and unbind nulls that field after clearing its
 * own target.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class MyLikeFragment_ViewBinding<T extends MyLikeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyLikeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvOtherLike = Utils.findRequiredViewAsType(source, R.id.rcv_other_like, "field 'rcvOtherLike'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvOtherLike = null;
  }
}
