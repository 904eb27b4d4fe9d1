/*
 * Form screen that collects a name, an account and an amount, keeps its submit button enabled only
 * while all three are valid, and on confirmation locks the form into a reviewing state. The base
 * class drives setup through initLayout, initView and initListener. initListener registers this
 * activity as the text watcher of all three fields, so any edit funnels into afterTextChanged,
 * which works out the button state again from the current contents. Pressing submit opens a
 * confirmation dialog whose positive button calls setReviewingState, and the agreement row opens a
 * page in another screen.
 */
package com.lormezo.college.activity.mine.set;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormezo.college.R;
import com.lormezo.college.XieYiActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.CashierInputFilter;
import com.lormezo.college.utils.ConvertUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ClearEditText;

public class BudgetDetailActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.view_top)
    View                viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout      titleBar;
    @BindView(R.id.tv_title)
    TextView            tvTitle;
    @BindView(R.id.tv_name)
    TextView            tvName;
    @BindView(R.id.ed_name)
    ClearEditText       edName;
    @BindView(R.id.ll_name)
    LinearLayout        llName;
    @BindView(R.id.view1)
    View                view1;
    @BindView(R.id.tv_account)
    TextView            tvAccount;
    @BindView(R.id.ed_account)
    ClearEditText       edAccount;
    @BindView(R.id.ll_account)
    LinearLayout        llAccount;
    @BindView(R.id.view2)
    View                view2;
    @BindView(R.id.tv_amount)
    TextView            tvAmount;
    @BindView(R.id.ed_amount)
    ClearEditText       edAmount;
    @BindView(R.id.ll_amount)
    LinearLayout        llAmount;
    @BindView(R.id.view3)
    View                view3;
    @BindView(R.id.tv_submit)
    TextView            tvSubmit;
    @BindView(R.id.ll_user_agreement)
    LinearLayout        llUserAgreement;   // 用户协议
    @BindView(R.id.ll_contact)
    LinearLayout        llContact;

    /**
     * Built on the first submit and reused on later presses, so the dialog and its button handlers
     * are created once per activity instance.
     */
    private AlertDialog dialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_budget_detail);
    }

    @Override
    public void initView() {
        // Sizes the top spacer to the status bar height so the content below it starts beneath the
        // system bar.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));

        // setFilters replaces any filters the amount field already had with this single cashier
        // filter.
        InputFilter[] filters = {new CashierInputFilter()};
        edAmount.setFilters(filters);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        edName.addTextChangedListener(this);
        edAccount.addTextChangedListener(this);
        edAmount.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads all three fields on every edit rather than only the changed Editable s, because
        // one watcher serves every field and the button depends on all of them together.
        String name = edName.getText().toString();
        String account = edAccount.getText().toString();
        double amount = ConvertUtil.convertToDouble(edAmount.getText().toString(), 0d);

        // The amount must be strictly greater than 50: 50 keeps the button disabled while 50.01
        // enables it, and because the test is negated a NaN amount also counts as invalid.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account) || !(amount > 50)) {
            // Both branches set the background and the enabled flag together so the look of the
            // button always matches whether it responds.
            tvSubmit.setBackground(getResources().getDrawable(R.drawable.selector_confirm_login_notclick));
            tvSubmit.setEnabled(false);
            return;
        }
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.selector_confirm));
        tvSubmit.setEnabled(true);
    }

    /**
     * One handler serves both bound clicks and dispatches on the view id.
     */
    @OnClick({R.id.tv_submit, R.id.ll_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                showSubmitDialog();
                break;
            case R.id.ll_user_agreement:
                // Passes the page name under the key filename for the agreement screen to use.
                Bundle bundle = new Bundle();
                bundle.putString("filename", "user.html");
                navigateTo(XieYiActivity.class, bundle);
                break;
        }
    }

    /**
     * 弹出提交申请dialog
     */
    private void showSubmitDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("提交申请后，我们会尽快审核资 料，预计提交后1-3个工作日内到账，请耐心等待~");
            // Only the confirm button changes state; the neutral cancel handler is empty because
            // an AlertDialog closes itself when one of its buttons is pressed.
            builder.setPositiveButton("确定", (dialog, which) -> setReviewingState());
            builder.setNeutralButton("取消", (dialog, which) -> {
            });
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * 设置审核状态
     */
    private void setReviewingState() {
        // Disables the button and all three inputs so the submitted values can no longer be edited
        // and submit stays off.
        tvSubmit.setText("审核中...");
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.selector_confirm_login_notclick));
        tvSubmit.setEnabled(false);
        edName.setEnabled(false);
        edAccount.setEnabled(false);
        edAmount.setEnabled(false);

        // INVISIBLE rather than GONE keeps the agreement row's space in the layout while the
        // contact row is shown.
        llUserAgreement.setVisibility(View.INVISIBLE);
        llContact.setVisibility(View.VISIBLE);
    }
}
