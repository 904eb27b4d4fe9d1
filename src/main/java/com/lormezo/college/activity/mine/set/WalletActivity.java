/*
 * Shows the wallet screen and sends taps on four of its areas to separate screens. initView sizes
 * a top spacer view to the status bar height. onViewClicked receives the clicks wired by the
 * generated binding and maps the tapped view's id to the activity to open through navigateTo.
 * Nothing here fills the balance or other text views.
 */
package com.lormezo.college.activity.mine.set;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;

/**
 * Description:钱包
 */
public class WalletActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_budget_detail)
    TextView tvBudgetDetail;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_red_envelope)
    TextView tvRedEnvelope;
    @BindView(R.id.cl_red_envelope)
    ConstraintLayout clRedEnvelope;
    @BindView(R.id.tv_card_roll)
    TextView tvCardRoll;
    @BindView(R.id.cl_card_roll)
    ConstraintLayout clCardRoll;
    @BindView(R.id.cl_withdraw)
    ConstraintLayout clWithdraw;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void initView() {
        // Gives the spacer the full width and a height equal to the value
        // JfUtility.getStateBarHeight returns for this activity.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * The annotation lists the same four ids the switch handles, so each wired click matches one
     * case. The default branch covers any other view passed in.
     */
    @OnClick({R.id.tv_budget_detail, R.id.cl_red_envelope, R.id.cl_card_roll, R.id.cl_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_budget_detail:
                //佣金明细
                navigateTo(BreakdownActivity.class);
                break;
            case R.id.cl_red_envelope:
                //红包
                navigateTo(RedEnvelopeActivity.class);
                break;
            case R.id.cl_card_roll:
                //卡劵
                navigateTo(CardRollActivity.class);
                break;
            case R.id.cl_withdraw:
                //提现明细
                navigateTo(BudgetDetailActivity.class);
                break;
            default:
                break;
        }
    }
}
