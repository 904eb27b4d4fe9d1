/*
 * Registration screen where a phone number and an SMS code are entered. Text listeners on both
 * inputs enable and colour the send-code text and the register button according to which fields
 * hold text. A 60-second countdown timer, built in initData, relabels the send-code text each
 * second and restores it at the end. Views are injected through the binding annotations, so they
 * can be used only after initView sets the layout.
 */
package com.lormezo.college;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ClearEditText;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.edit_phone)
    ClearEditText editPhone;
    @BindView(R.id.edit_code)
    ClearEditText editCode;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.btn_register)
    Button btnRegister;


    /**
     * Created once in initData with a 60000 ms span and a 1000 ms interval; it drives only
     * tvSend's label and enabled state.
     */
    private SmsCountDownTimer countDownTimer;// 获取验证码倒计时

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        // Sizes the top spacer to the status bar height across the full width.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        countDownTimer = new SmsCountDownTimer(60000, 1000);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {
        editPhone.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send-code text depends on the phone field alone: an empty phone disables it
                // and greys it.
                if (!TextUtils.isEmpty(editPhone.getText())) {
                    tvSend.setEnabled(true);
                    tvSend.setTextColor(getResources().getColor(R.color.blue_14));
                } else {
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(getResources().getColor(R.color.black_8b));
                }
                // The register button needs both fields non-empty; the code field's listener
                // repeats the same check, so the two blocks must stay in step.
                if (!TextUtils.isEmpty(editPhone.getText()) && !TextUtils.isEmpty(editCode.getText())) {// 可以点击注册
                    btnRegister.setEnabled(true);
                    btnRegister.setTextColor(getResources().getColor(R.color.color_white));
                    btnRegister.setBackgroundResource(R.drawable.selector_confirm);
                } else {// 注册不可点击
                    btnRegister.setEnabled(false);
                    btnRegister.setTextColor(getResources().getColor(R.color.black_8b));
                    btnRegister.setBackgroundResource(R.drawable.selector_confirm_notclick);
                }
            }
        });
        editCode.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the register button is updated here, since the send-code state does not
                // depend on the code field.
                if (!TextUtils.isEmpty(editPhone.getText()) && !TextUtils.isEmpty(editCode.getText())) {// 可以点击注册
                    btnRegister.setEnabled(true);
                    btnRegister.setTextColor(getResources().getColor(R.color.color_white));
                    btnRegister.setBackgroundResource(R.drawable.selector_confirm);
                } else {// 注册不可点击
                    btnRegister.setEnabled(false);
                    btnRegister.setTextColor(getResources().getColor(R.color.black_8b));
                    btnRegister.setBackgroundResource(R.drawable.selector_confirm_notclick);
                }
            }
        });
    }

    @OnClick({R.id.tv_send, R.id.btn_register})
    public void onViewClicked(View view) {
        // The binding routes clicks on both the send-code text and the register button here.
        switch (view.getId()) {
            case R.id.tv_send:
                break;
            case R.id.btn_register:
                break;
        }
    }

    /**
     * 定义计时器
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42700 ms left shows "42s重新发送". Disabling on
            // every tick keeps the text unclickable during the countdown.
            tvSend.setText(millisUntilFinished / 1000 + "s重新发送");
            tvSend.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the original label so another code can be requested.
            tvSend.setText("获取短信验证码");
            tvSend.setEnabled(true);
        }
    }
}
