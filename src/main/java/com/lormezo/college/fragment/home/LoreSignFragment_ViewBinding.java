/*
 * Fills LoreSignFragment's rvList from the inflated view and clears it on unbind; the lookup
 * throws if rv_list is missing or is not a RecyclerView.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class LoreSignFragment_ViewBinding<T extends LoreSignFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoreSignFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rvList = null;

        this.target = null;
    }
}
