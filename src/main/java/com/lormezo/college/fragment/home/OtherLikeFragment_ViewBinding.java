/*
 * Binds the two views OtherLikeFragment needs, the grid RecyclerView and its SmartRefreshLayout,
 * by looking up their ids under the inflated root. unbind() nulls both fields and then the target,
 * so a second call throws IllegalStateException. A missing id or a wrong widget type makes the
 * constructor throw instead.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherLikeFragment_ViewBinding<T extends OtherLikeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OtherLikeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rcvOtherLike = Utils.findRequiredViewAsType(source, R.id.rcv_other_like, "field 'rcvOtherLike'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Once unbind() has run, target is null, so this rejects any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rcvOtherLike = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
