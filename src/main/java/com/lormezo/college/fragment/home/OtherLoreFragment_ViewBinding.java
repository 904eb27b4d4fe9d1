/*
 * Binds the fragment's two view fields: the constructor looks up each id in the source view and
 * casts it, and ButterKnife throws if a view is missing or has the wrong type. unbind() sets both
 * fields to null.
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

public class OtherLoreFragment_ViewBinding<T extends OtherLoreFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OtherLoreFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rcvOtherLore = Utils.findRequiredViewAsType(source, R.id.rcv_other_lore, "field 'rcvOtherLore'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rcvOtherLore = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
