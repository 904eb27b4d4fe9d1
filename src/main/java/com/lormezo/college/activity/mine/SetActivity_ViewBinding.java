/*
 * Binds SetActivity's six view fields to views found by id under the given root, and routes clicks
 * on the clean row and the logout text to onViewClicked. The binding also keeps the two clickable
 * views in its own fields so that unbind can detach their listeners. unbind nulls the target's
 * fields, removes both listeners and drops the target, and a second call throws.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
    protected T target;

    private View llCleanView;
    private View tvLogOutView;

    @UiThread
    public SetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        // Found as a plain View first, because the same instance is both cast into the field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.ll_clean, "field 'llClean' and method 'onViewClicked'");
        target.llClean = Utils.castView(view, R.id.ll_clean, "field 'llClean'", LinearLayout.class);
        llCleanView = view;
        // Butter Knife's debouncing listener ignores clicks that arrive before the main thread has
        // handled the previous one, so a quick double tap opens only one confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_log_out, "field 'tvLogOut' and method 'onViewClicked'");
        target.tvLogOut = Utils.castView(view, R.id.tv_log_out, "field 'tvLogOut'", TextView.class);
        tvLogOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.swSmg = Utils.findRequiredViewAsType(source, R.id.sw_smg, "field 'swSmg'", Switch.class);
        target.swInter = Utils.findRequiredViewAsType(source, R.id.sw_inter, "field 'swInter'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind, since the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tvCacheSize = null;
        target.llClean = null;
        target.tvLogOut = null;
        target.swSmg = null;
        target.swInter = null;

        // Removing the listeners drops their reference to the target activity, so the views no
        // longer keep it reachable.
        llCleanView.setOnClickListener(null);
        llCleanView = null;
        tvLogOutView.setOnClickListener(null);
        tvLogOutView = null;

        this.target = null;
    }
}
