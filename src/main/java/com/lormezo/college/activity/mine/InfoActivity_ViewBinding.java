/*
 * Connects an InfoActivity's annotated fields to views found in the given source view and routes
 * clicks on the face, sex and birthday rows to onViewClicked. The constructor does every lookup
 * and listener setup; unbind reverses them by clearing the fields, removing the three click
 * listeners and dropping the target, after which a second unbind throws.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class InfoActivity_ViewBinding<T extends InfoActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable rows are kept here so unbind can still reach them to detach their
     * listeners after the target's own fields have been set to null.
     */
    private View llFaceView;
    private View llSexView;
    private View llBirthdayView;

    @UiThread
    public InfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing or the view has another type, so a layout change shows up at bind time rather
        // than as a later null.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_face, "field 'llFace' and method 'onViewClicked'");
        target.llFace = Utils.castView(view, R.id.ll_face, "field 'llFace'", LinearLayout.class);
        llFaceView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has finished with
        // the first one, then forwards the tapped view to onViewClicked, whose switch on the view
        // id selects the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
        target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
        llSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onViewClicked'");
        target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
        llBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call throws
        // instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.ivFace = null;
        target.llFace = null;
        target.tvSex = null;
        target.llSex = null;
        target.tvBirthday = null;
        target.llBirthday = null;
        target.tvRight = null;
        target.editNickname = null;

        llFaceView.setOnClickListener(null);
        llFaceView = null;
        llSexView.setOnClickListener(null);
        llSexView = null;
        llBirthdayView.setOnClickListener(null);
        llBirthdayView = null;

        this.target = null;
    }
}
