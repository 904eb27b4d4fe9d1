/*
 * Connects the fragment's two views to the inflated layout by their ids and clears them again on
 * unbind. The constructor fills rvSelectedKnowledge and smartrefreshlayout. unbind sets both back
 * to null and drops the target, so calling it a second time throws IllegalStateException.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UseKnowledgeVoucherFragment_ViewBinding<T extends UseKnowledgeVoucherFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UseKnowledgeVoucherFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted field name is used in that error.
    target.rvSelectedKnowledge = Utils.findRequiredViewAsType(source, R.id.rv_selected_knowledge, "field 'rvSelectedKnowledge'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSelectedKnowledge = null;
    target.smartrefreshlayout = null;

    this.target = null;
  }
}
