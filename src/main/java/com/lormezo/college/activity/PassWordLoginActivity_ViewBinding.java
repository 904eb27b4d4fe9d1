/*
 * Wires a PassWordLoginActivity to its login-screen views and sends clicks on four text views to
 * its one onViewClicked handler. The constructor finds each view by resource ID inside the source
 * view, casting where a typed field is needed. It keeps the four clickable views in private fields
 * so that unbind can detach their listeners later. unbind clears every target field and listener,
 * then nulls the target, so it works once per binding.
 */
package com.lormezo.college.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;

public class PassWordLoginActivity_ViewBinding<T extends PassWordLoginActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled at the end of unbind; a null value is how unbind detects
     * that bindings were already cleared.
     */
    protected T target;

    /**
     * Holds the tv_pwd_login view only so unbind can remove its click listener; the three fields
     * below do the same for the other clickable views.
     */
    private View view2131755462;
    private View view2131755300;
    private View view2131755463;
    private View view2131755410;

    @UiThread
    public PassWordLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is absent from source, and the quoted text names the
        // field in that error message.
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", ClearEditText.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.tvMobileError = Utils.findRequiredViewAsType(source, R.id.tv_mobile_error, "field 'tvMobileError'", TextView.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", ClearEditText.class);
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
        // The lookup description names both the field and the method, because a missing view
        // breaks both the field and the click binding.
        view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onViewClicked'");
        // castView checks that the view found above is a TextView before it is stored.
        target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
        view2131755462 = view;
        // The debouncing listener drops a rapid repeat tap instead of calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same method, so onViewClicked must tell the views
                // apart by v's ID.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        view2131755300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_pwd, "field 'tvFindPwd' and method 'onViewClicked'");
        target.tvFindPwd = Utils.castView(view, R.id.tv_find_pwd, "field 'tvFindPwd'", TextView.class);
        view2131755463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        view2131755410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here instead of dereferencing the nulled listener fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.viewTop = null;
        target.titleBar = null;
        target.tvTitle = null;
        target.editMobile = null;
        target.view1 = null;
        target.tvMobileError = null;
        target.editPassword = null;
        target.view2 = null;
        target.tvPasswordError = null;
        target.tvPwdLogin = null;
        target.tvLogin = null;
        target.tvFindPwd = null;
        target.view4 = null;
        target.tvRegister = null;

        // Each anonymous listener captures target, so clearing it stops the views from keeping the
        // activity reachable.
        view2131755462.setOnClickListener(null);
        view2131755462 = null;
        view2131755300.setOnClickListener(null);
        view2131755300 = null;
        view2131755463.setOnClickListener(null);
        view2131755463 = null;
        view2131755410.setOnClickListener(null);
        view2131755410 = null;

        // Cleared last so that any later unbind call hits the guard above.
        this.target = null;
    }
}
