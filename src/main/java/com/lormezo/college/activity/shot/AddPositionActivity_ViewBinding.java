/*
 * Binds seven fields of the place picker and routes clicks on the list view to the activity's
 * onViewClicked through a debounced listener. The constructor looks up each view under the given
 * root and throws if one is missing or of the wrong type. unbind nulls the fields, removes the
 * listener and clears the target, so a second call throws.
 */
package com.lormezo.college.activity.shot;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddPositionActivity_ViewBinding<T extends AddPositionActivity> implements Unbinder {
    protected T target;

    private View rlPositionView;

    @UiThread
    public AddPositionActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.viewTop = Utils.findRequiredView(view, R.id.view_top, "field 'viewTop'");
        target.tvNoDisplay = Utils.findRequiredViewAsType(view, R.id.tv_no_display, "field 'tvNoDisplay'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.editSearch = Utils.findRequiredViewAsType(view, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
        // The list is looked up as a plain View first, so the same instance can be cast into the
        // typed field and also given a click listener.
        View view2 = Utils.findRequiredView(view, R.id.rl_position, "field 'rlPosition' and method 'onViewClicked'");
        target.rlPosition = Utils.castView(view2, R.id.rl_position, "field 'rlPosition'", RecyclerView.class);
        // Kept only so unbind can detach the listener from this view.
        rlPositionView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so unbinding twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewTop = null;
        target.tvNoDisplay = null;
        target.ivClose = null;
        target.titleBar = null;
        target.editSearch = null;
        target.rlPosition = null;
        target.refreshLayout = null;

        // Removing the listener stops a later click on the list from calling into the unbound
        // activity.
        rlPositionView.setOnClickListener(null);
        rlPositionView = null;

        this.target = null;
    }
}
