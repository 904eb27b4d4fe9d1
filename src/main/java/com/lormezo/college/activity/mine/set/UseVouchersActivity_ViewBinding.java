/*
 * Binds the activity's three annotated view fields to views found under a source view, and clears
 * them again on unbind. The constructor fills the fields. unbind nulls them and drops the target,
 * so a second unbind throws.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lormezo.college.R;

public class UseVouchersActivity_ViewBinding<T extends UseVouchersActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UseVouchersActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view is not of
        // the given type.
        target.tabSlid = Utils.findRequiredViewAsType(source, R.id.tab_slid, "field 'tabSlid'", SlidingTabLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so unbinding twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tabSlid = null;
        target.titleBar = null;
        target.viewpager = null;

        this.target = null;
    }
}
