/*
 * Copies the selected-knowledge fragment's recycler view and refresh layout out of an inflated
 * view into its fields, finding each by id and type. unbind clears those fields again.
 */
package com.lormezo.college.fragment.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectedKnowledgeFragment_ViewBinding<T extends SelectedKnowledgeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectedKnowledgeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type fails here with an exception naming the field.
    target.rvSelectedKnowledge = Utils.findRequiredViewAsType(source, R.id.rv_selected_knowledge, "field 'rvSelectedKnowledge'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time ends here, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSelectedKnowledge = null;
    target.smartrefreshlayout = null;

    this.target = null;
  }
}
