/*
 * Copies the recommend fragment's recycler view and refresh layout out of an inflated view into
 * its fields, finding each by id and type. unbind clears those fields again.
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

public class FindRecommendFragment_ViewBinding<T extends FindRecommendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindRecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type fails here with an exception that names the
    // field.
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time ends here, so the target fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRecommend = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
