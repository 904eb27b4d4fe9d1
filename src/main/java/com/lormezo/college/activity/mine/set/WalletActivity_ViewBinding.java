/*
 * Binds eight fields of the wallet screen and attaches a debounced click listener to four of them,
 * each forwarding the clicked view to the activity's onViewClicked. The constructor keeps a
 * private reference to each clickable view so unbind can detach its listener later. unbind nulls
 * the activity fields, removes the four listeners, drops those references and clears the target,
 * so a second call throws.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on this view. The three fields below serve
     * the same purpose for their views.
     */
    private View budgetDetailView;

    private View redEnvelopeView;

    private View cardRollView;

    private View withdrawView;

    @UiThread
    public WalletActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up as a plain View first, so the same
        // instance can be cast into the typed field and given a listener.
        View view;
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        // The description names both the field and the method, so a missing-view error reports
        // both uses of this id.
        view = Utils.findRequiredView(source, R.id.tv_budget_detail, "field 'tvBudgetDetail' and method 'onViewClicked'");
        target.tvBudgetDetail = Utils.castView(view, R.id.tv_budget_detail, "field 'tvBudgetDetail'", TextView.class);
        budgetDetailView = view;
        // The debouncing listener ignores a click that follows a handled one too quickly, so a
        // double tap does not open the destination screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can capture it; the listener keeps
                // that reference until unbind removes it from the view.
                target.onViewClicked(v);
            }
        });
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvRedEnvelope = Utils.findRequiredViewAsType(source, R.id.tv_red_envelope, "field 'tvRedEnvelope'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_red_envelope, "field 'clRedEnvelope' and method 'onViewClicked'");
        target.clRedEnvelope = Utils.castView(view, R.id.cl_red_envelope, "field 'clRedEnvelope'", ConstraintLayout.class);
        redEnvelopeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCardRoll = Utils.findRequiredViewAsType(source, R.id.tv_card_roll, "field 'tvCardRoll'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_card_roll, "field 'clCardRoll' and method 'onViewClicked'");
        target.clCardRoll = Utils.castView(view, R.id.cl_card_roll, "field 'clCardRoll'", ConstraintLayout.class);
        cardRollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_withdraw, "field 'clWithdraw' and method 'onViewClicked'");
        target.clWithdraw = Utils.castView(view, R.id.cl_withdraw, "field 'clWithdraw'", ConstraintLayout.class);
        withdrawView = view;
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
        // target is null only after an earlier unbind, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.viewTop = null;
        target.tvBudgetDetail = null;
        target.tvBalance = null;
        target.tvRedEnvelope = null;
        target.clRedEnvelope = null;
        target.tvCardRoll = null;
        target.clCardRoll = null;
        target.clWithdraw = null;

        // Each listener is removed before its view reference is dropped, so a later click cannot
        // reach onViewClicked on an unbound activity.
        budgetDetailView.setOnClickListener(null);
        budgetDetailView = null;
        redEnvelopeView.setOnClickListener(null);
        redEnvelopeView = null;
        cardRollView.setOnClickListener(null);
        cardRollView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;

        this.target = null;
    }
}
