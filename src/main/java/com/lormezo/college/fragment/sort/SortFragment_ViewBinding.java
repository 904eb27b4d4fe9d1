/*
 * Attaches the fragment's views to its annotated fields and detaches them again. The constructor
 * looks up each id in the inflated source view and writes the result into the matching
 * package-private field of the target, and unbind sets each of those fields back to null. It can
 * be unbound only once.
 */
package com.lormezo.college.fragment.sort;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class SortFragment_ViewBinding<T extends SortFragment> implements Unbinder {

    protected T target;

    @UiThread
    public SortFragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView and findRequiredViewAsType throw when an id is missing from source,
        // naming the field from the description string; the typed form also casts the view to the
        // given class.
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_Course, "field 'rvCourse'", RecyclerView.class);
        target.ivCrefresh = Utils.findRequiredViewAsType(source, R.id.iv_crefresh, "field 'ivCrefresh'", ImageView.class);
        target.llCrefresh = Utils.findRequiredViewAsType(source, R.id.ll_crefresh, "field 'llCrefresh'", LinearLayout.class);
        target.rvTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rvTeacher'", RecyclerView.class);
        target.ivTrefresh = Utils.findRequiredViewAsType(source, R.id.iv_trefresh, "field 'ivTrefresh'", ImageView.class);
        target.llTrefresh = Utils.findRequiredViewAsType(source, R.id.ll_trefresh, "field 'llTrefresh'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so a binding cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewTop = null;
        target.llSearch = null;
        target.titleBar = null;
        target.rvCourse = null;
        target.ivCrefresh = null;
        target.llCrefresh = null;
        target.rvTeacher = null;
        target.ivTrefresh = null;
        target.llTrefresh = null;

        // Dropping target means this binder no longer refers to the fragment.
        this.target = null;
    }
}
