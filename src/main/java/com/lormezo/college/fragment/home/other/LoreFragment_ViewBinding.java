/*
 * Fills LoreFragment's rcvOtherLore from the view with id rcv_other_lore under the given root.
 * findRequiredViewAsType fails when that view is absent; unbind sets the field back to null.
 */
package com.lormezo.college.fragment.home.other;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class LoreFragment_ViewBinding<T extends LoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvOtherLore = Utils.findRequiredViewAsType(source, R.id.rcv_other_lore, "field 'rcvOtherLore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherLore = null;

    this.target = null;
  }
}
