/*
 * Connects BindActivity's view fields and click handling to the layout, and undoes both on unbind.
 * Each of the six clickable rows is found once, cast into its field, kept in a private View
 * reference and given a debouncing listener that forwards to target.onViewClicked. The private
 * references are needed because unbind nulls the activity's fields but must still detach each
 * listener. A second unbind throws.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class BindActivity_ViewBinding<T extends BindActivity> implements Unbinder {
    protected T target;
    /**
     * Row views kept only so unbind can remove their click listeners after the activity's fields
     * are nulled.
     */
    private View tenArkNoView;
    private View phoneView;
    private View wxView;
    private View qqView;
    private View wbView;
    private View resetPwdView;

    @UiThread
    public BindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.tvTenArkNo = Utils.findRequiredViewAsType(source, R.id.tv_ten_ark_no, "field 'tvTenArkNo'", TextView.class);
        // The lookup message names both the field and the click method, so a missing ll_ten_ark_no
        // fails here and reports both uses.
        View tenArkNoLayout = Utils.findRequiredView(source, R.id.ll_ten_ark_no, "field 'llTenArkNo' and method 'onViewClicked'");
        target.llTenArkNo = Utils.castView(tenArkNoLayout, R.id.ll_ten_ark_no, "field 'llTenArkNo'", LinearLayout.class);
        tenArkNoView = tenArkNoLayout;
        // ButterKnife's DebouncingOnClickListener drops a tap that follows another too closely, so
        // a double tap cannot start two authorizations or two navigations.
        tenArkNoLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so each anonymous listener can hold it and pass the tapped view
                // on.
                target.onViewClicked(v);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        View phoneLayout = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
        target.llPhone = Utils.castView(phoneLayout, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        phoneView = phoneLayout;
        phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
        View wxLayout = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
        target.llWx = Utils.castView(wxLayout, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
        wxView = wxLayout;
        wxLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
        View qqLayout = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
        target.llQq = Utils.castView(qqLayout, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
        qqView = qqLayout;
        qqLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWb = Utils.findRequiredViewAsType(source, R.id.tv_wb, "field 'tvWb'", TextView.class);
        View wbLayout = Utils.findRequiredView(source, R.id.ll_wb, "field 'llWb' and method 'onViewClicked'");
        target.llWb = Utils.castView(wbLayout, R.id.ll_wb, "field 'llWb'", LinearLayout.class);
        wbView = wbLayout;
        wbLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View resetPwdLayout = Utils.findRequiredView(source, R.id.ll_reset_pwd, "field 'llResetPwd' and method 'onViewClicked'");
        target.llResetPwd = Utils.castView(resetPwdLayout, R.id.ll_reset_pwd, "field 'llResetPwd'", LinearLayout.class);
        resetPwdView = resetPwdLayout;
        resetPwdLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled first so the activity no longer holds any views after unbind.
        target.titleBar = null;
        target.viewLineTop = null;
        target.tvTenArkNo = null;
        target.llTenArkNo = null;
        target.tvPhone = null;
        target.llPhone = null;
        target.tvWx = null;
        target.llWx = null;
        target.tvQq = null;
        target.llQq = null;
        target.tvWb = null;
        target.llWb = null;
        target.llResetPwd = null;
        target.nestedscrollview = null;
        target.ivNext = null;

        // Listeners are removed through the saved references because the activity's row fields
        // were just set to null.
        tenArkNoView.setOnClickListener(null);
        tenArkNoView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        wbView.setOnClickListener(null);
        wbView = null;
        resetPwdView.setOnClickListener(null);
        resetPwdView = null;

        // Clearing target makes any later unbind call fail at the check at the top.
        this.target = null;
    }
}
