/*
 * Holds the view bindings for ShareApplyBottomFragment, which the fragment sets up by calling
 * ButterKnife.bind(this, view) in onCreateView. The constructor looks up each annotated id in the
 * inflated view and assigns it to the matching field, and unbind later sets all of them back to
 * null. Each binding can be unbound only once.
 */
package com.lormezo.college.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

/**
 * The type parameter lets the same binding code serve the fragment or any subclass of it.
 */
public class ShareApplyBottomFragment_ViewBinding<T extends ShareApplyBottomFragment> implements Unbinder {
    /**
     * Non-null until unbind; null means the bindings have already been cleared.
     */
    protected T target;

    @UiThread
    public ShareApplyBottomFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The field description is used only in the error that is thrown when the id is missing or
        // the view has the wrong type.
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.llWxCircle = Utils.findRequiredViewAsType(source, R.id.ll_wx_circle, "field 'llWxCircle'", LinearLayout.class);
        target.llWxFriends = Utils.findRequiredViewAsType(source, R.id.ll_wx_friends, "field 'llWxFriends'", LinearLayout.class);
        target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        target.llWb = Utils.findRequiredViewAsType(source, R.id.ll_wb, "field 'llWb'", LinearLayout.class);
        target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
        // touchOutside is declared as a plain View, so no type check is needed.
        target.touchOutside = Utils.findRequiredView(source, R.id.touch_outside, "field 'touchOutside'");
        target.designBottomSheet = Utils.findRequiredViewAsType(source, R.id.design_bottom_sheet, "field 'designBottomSheet'", FrameLayout.class);
        target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvShare = null;
        target.llWxCircle = null;
        target.llWxFriends = null;
        target.llQq = null;
        target.llWb = null;
        target.llSave = null;
        target.touchOutside = null;
        target.designBottomSheet = null;
        target.coordinator = null;
        target.container = null;
        target.ivClose = null;

        // Dropping the fragment reference also marks the binding as cleared for the guard above.
        this.target = null;
    }
}
