/*
 * Butter Knife binding for MyLoreFragment. The constructor finds the required grid RecyclerView
 * and assigns it to the fragment, and unbind clears both its own target and that field.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class MyLoreFragment_ViewBinding<T extends MyLoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyLoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvOtherLore = Utils.findRequiredViewAsType(source, R.id.rcv_other_lore, "field 'rcvOtherLore'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvOtherLore = null;
  }
}
