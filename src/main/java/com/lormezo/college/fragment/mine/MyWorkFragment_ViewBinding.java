/*
 * Binds and releases MyWorkFragment's grid view. The constructor looks up rcv_other_works in the
 * given root view and stores it in the fragment's field, and unbind clears that field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class MyWorkFragment_ViewBinding<T extends MyWorkFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyWorkFragment_ViewBinding(T target, View source) {
        this.target = target;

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
