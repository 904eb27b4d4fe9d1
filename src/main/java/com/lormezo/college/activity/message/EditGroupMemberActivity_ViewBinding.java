/*
 * Binds the activity's view fields to views looked up by id in a layout, and clears them again on
 * unbind. `Utils.findRequiredViewAsType` fails if an id is missing or its view has the wrong type.
 */
package com.lormezo.college.activity.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;

public class EditGroupMemberActivity_ViewBinding<T extends EditGroupMemberActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EditGroupMemberActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every field is required, so a layout without one of these ids fails here at binding
        // time, not later at first use.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
        target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // `target` is nulled at the end of unbinding, so a second `unbind` throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvDelete = null;
        target.titleBar = null;
        target.editSearch = null;
        target.xrData = null;

        this.target = null;
    }
}
