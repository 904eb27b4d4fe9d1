/*
 * Fills CardRollToBeUsedFragment's list field and refresh-layout field from the given root by id,
 * and fails if either view is missing or has another type. unbind clears both fields and the
 * stored target. A second call throws IllegalStateException.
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

public class CardRollToBeUsedFragment_ViewBinding<T extends CardRollToBeUsedFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CardRollToBeUsedFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rcvData = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
