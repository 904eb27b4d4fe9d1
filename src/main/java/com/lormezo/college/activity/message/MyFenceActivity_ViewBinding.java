/*
 * Binds MyFenceActivity's four view fields to the views in its layout, and clears them again. The
 * constructor looks up each id in source and casts the view where a type is given. unbind nulls
 * the fields and the target.
 */
package com.lormezo.college.activity.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFenceActivity_ViewBinding<T extends MyFenceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyFenceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.viewLineTop = null;
        target.xrData = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
