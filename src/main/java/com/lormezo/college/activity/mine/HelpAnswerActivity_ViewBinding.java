/*
 * Binds HelpAnswerActivity's single text view by id when created, and clears it again on unbind.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class HelpAnswerActivity_ViewBinding<T extends HelpAnswerActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HelpAnswerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a TextView.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because target is already null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvContent = null;

        this.target = null;
    }
}
