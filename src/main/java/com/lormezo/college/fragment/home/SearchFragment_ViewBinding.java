/*
 * Assigns SearchFragment's nine bound views from the inflated view and sets them back to null on
 * unbind. Every lookup is required, so a layout that lacks one of these ids, or holds a view of
 * another class, makes construction throw. unbind works once only, because a second call finds
 * target null and throws.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SearchFragment_ViewBinding(T target, View source) {
        this.target = target;

        // viewTop and viewLine are declared as plain View, so findRequiredView is used with no
        // type check.
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
        target.rcvSearchInput = Utils.findRequiredViewAsType(source, R.id.rcv_search_input, "field 'rcvSearchInput'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // From here on, any fragment code that reads these fields sees null.
        target.viewTop = null;
        target.editSearch = null;
        target.tvSearch = null;
        target.ivBack = null;
        target.clTop = null;
        target.tvHistory = null;
        target.viewLine = null;
        target.rcvSearchHistory = null;
        target.rcvSearchInput = null;

        this.target = null;
    }
}
