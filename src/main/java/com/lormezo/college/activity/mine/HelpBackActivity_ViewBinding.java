/*
 * Wires HelpBackActivity's six view fields, from the title bar to the input box, to the views
 * found by id under the given root, and nulls them all again on unbind.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class HelpBackActivity_ViewBinding<T extends HelpBackActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HelpBackActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        // Each required lookup throws when its id is missing or the view has a different type, and
        // names the field in the error.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.editCommentInput = Utils.findRequiredViewAsType(source, R.id.edit_comment_input, "field 'editCommentInput'", EditText.class);
        target.tvInputSubmit = Utils.findRequiredViewAsType(source, R.id.tv_input_submit, "field 'tvInputSubmit'", TextView.class);
        target.llInoutBox = Utils.findRequiredViewAsType(source, R.id.ll_inout_box, "field 'llInoutBox'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null check makes a second unbind throw rather than pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.rvList = null;
        target.swipeLayout = null;
        target.editCommentInput = null;
        target.tvInputSubmit = null;
        target.llInoutBox = null;

        // Releasing target leaves the binding unusable, so any later unbind hits the throw above.
        this.target = null;
    }
}
