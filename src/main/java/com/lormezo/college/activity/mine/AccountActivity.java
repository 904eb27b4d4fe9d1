/*
 * Runs the recharge screen, where the user picks one of five fixed amounts or types a custom one,
 * and the chosen amount is shown with two decimals as the sum to pay. Amount tiles report their
 * pick through onFocusChange, while onClick moves focus to the title bar. That shift makes the
 * custom field lose focus, which clears its text. The custom field's text watcher and the tile
 * focus handler both write selectedAmount, so whichever fires last wins. Each time the screen
 * resumes, the balance is fetched from the server and shown.
 */
package com.lormezo.college.activity.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.AccountResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.ll_50)
    LinearLayout ll50;
    @BindView(R.id.ll_100)
    LinearLayout ll100;
    @BindView(R.id.ll_300)
    LinearLayout ll300;
    @BindView(R.id.ll_500)
    LinearLayout ll500;
    @BindView(R.id.ll_1000)
    LinearLayout ll1000;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * http请求被观察者集合
     */
    private List<Disposable> subscriptions = new ArrayList<Disposable>();

    /**
     * 金额选择区域集合
     */

    private List<LinearLayout> amountLayouts;

    /**
     * 选择的金额
     */
    private double selectedAmount = 0;

    /**
     * 格式化金额
     */
    private DecimalFormat moneyFormat;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_account);
    }

    @Override
    public void initView() {
        // Pans the window instead of resizing it when the keyboard opens, so the focused amount
        // field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Sizes the top spacer to the full width and to the height returned by
        // JfUtility.getStateBarHeight.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        // Every shown amount gets exactly two decimals: 50 becomes 50.00 and 12.5 becomes 12.50.
        moneyFormat = new DecimalFormat("0.00");
    }

    @Override
    public void initData() {
        amountLayouts = new ArrayList<>();
        amountLayouts.add(ll50);
        amountLayouts.add(ll100);
        amountLayouts.add(ll300);
        amountLayouts.add(ll500);
        amountLayouts.add(ll1000);
        // One handler pair serves all five tiles, and onFocusChange tells them apart by view id.
        for(LinearLayout ll:amountLayouts){
            ll.setOnClickListener(this);
            ll.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void initListener() {
        tvDetail.setOnClickListener(view -> {
            navigateTo(ConsumerDetailActivity.class);
        });

        editMoney.setOnFocusChangeListener((view, hasFocus) -> {
            // On focus, every tile is deselected so only the custom field looks chosen, and the
            // placeholder is cleared for typing.
            if (hasFocus){
                for(LinearLayout ll:amountLayouts){
                    ll.setSelected(false);
                }
                editMoney.setSelected(true);
                editMoney.setHint("");
                editMoney.setFocusable(true);
                editMoney.setFocusableInTouchMode(true);
                editMoney.requestFocus();
                editMoney.requestFocusFromTouch();
            }else{
                // Losing focus empties the field. That fires the text watcher below, which resets
                // selectedAmount to 0 and the pay text to 0.00, and then the keyboard is hidden.
                editMoney.setText("");
                editMoney.setHint("自定义");
                editMoney.setSelected(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editMoney.getWindowToken(), 0); //隐藏键盘
            }
        });

        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
               // Empty text counts as 0; otherwise the typed text is read as a number, so typing
               // 25.5 shows 25.50.
               if (editMoney.getText().length()>0){
                   selectedAmount = Double.parseDouble(editMoney.getText().toString());
               }else{
                   selectedAmount = Double.parseDouble("0");
               }
               tvPayMoney.setText(moneyFormat.format(selectedAmount));
            }
        });

        tvPay.setOnClickListener(view -> {
            // Pressing pay shows the custom field's raw text in a toast; selectedAmount is not
            // read here.
            showToast(editMoney.getText().toString());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance every time the screen comes back to the front, for example after
        // returning from the spending details.
        loadBalance();
    }

    /**
     * 查询余额
     */
    private void loadBalance() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("uid", SharedPrefusUtil.getValue(AccountActivity.this, "User", "userid", ""));
        Disposable disposable = EasyHttp.post("user/queryUserBalance")
                .baseUrl("https://api.example/service/")
                .params("data", new Gson().toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<AccountResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AccountResult accountResult) {
                        // availableCoin arrives as a whole-number string and is shown with two
                        // decimals, so 120 appears as 120.00.
                        String balanceVal = moneyFormat.format(Integer.parseInt(accountResult.getAvailableCoin()));
                        tvBalance.setText(balanceVal);
                    }
                });

        // Each call adds its Disposable to the list, so the list grows by one on every resume.
        subscriptions.add(disposable);
    }


    /**
     *  隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The activity gets only touches that no view consumed, such as taps on empty space; a
        // press then hides the keyboard for whichever view has focus.
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);

    }

    @Override
    public void onClick(View view) {
        if (editMoney.isSelected()){editMoney.setSelected(false);}
        if (view.isSelected()){
            for(LinearLayout ll:amountLayouts){
                ll.setSelected(false);
            }
            view.setSelected(true);
        }
        // Moving focus to the title bar takes it off the custom field, whose focus listener then
        // clears the typed text and hides the keyboard.
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        titleBar.requestFocusFromTouch();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus sets an amount, and each tile id maps to its fixed value; for
        // example, the ll_300 tile gives 300 and shows 300.00. Any other id keeps the previous
        // amount.
        if (hasFocus){
            switch (view.getId()){
                case R.id.ll_50:
                    selectedAmount = 50;
                    break;
                case R.id.ll_100:
                    selectedAmount = 100;
                    break;
                case R.id.ll_300:
                    selectedAmount = 300;
                    break;
                case R.id.ll_500:
                    selectedAmount = 500;
                    break;
                case R.id.ll_1000:
                    selectedAmount = 1000;
                    break;
                    default:
                        break;
            }
            tvPayMoney.setText(moneyFormat.format(selectedAmount));
        }
    }
}
