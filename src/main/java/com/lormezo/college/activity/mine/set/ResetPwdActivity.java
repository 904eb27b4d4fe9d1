/*
 * Lets a user set a new password for the phone number stored in MMKV under "phone", using an SMS
 * verification code. Text watchers on the code and password fields set two validity flags, and
 * updateLoginButton enables the submit button only while both are true. Sending a code posts to
 * the captcha endpoint and, on success, starts a 60-second countdown that keeps the code button
 * disabled. Submitting posts the code, phone and hashed password; on success it stores the
 * returned token and user fields, refreshes login state and closes the screen. Every request's
 * Disposable is kept so onDestroy can cancel whatever is still running.
 */
package com.lormezo.college.activity.mine.set;

import android.os.CountDownTimer;
import androidx.core.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.FindPwdResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.ClearEditText;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.edit_pwd)
    ClearEditText editPwd;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_pwd_error)
    TextView tvPwdError;
    @BindView(R.id.edit_code)
    ClearEditText editCode;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Default MMKV instance, assigned in initData; read for the phone number and written with
     * login fields after a successful reset.
     */
    private MMKV kvStore;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    /**
     * Written only by the text watchers and read only by updateLoginButton; both start false, so
     * the button cannot be enabled before each field has been edited at least once.
     */
    private boolean codeValid = false;
    private boolean pwdValid = false;
    private CodeCountDownTimer codeTimer;
    private String phone;
    /**
     * Last state actually applied to the submit button, so the drawable and enabled flag are only
     * touched when the state flips rather than on every keystroke.
     */
    private boolean loginEnabled = false;
    /**
     * Entries are appended per request and never removed, so the list grows with each tap until
     * onDestroy cancels them all.
     */
    private List<Disposable> list_requests = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    public void initData() {
        kvStore = MMKV.defaultMMKV();
        phone = kvStore.decodeString("phone");
        tvPhoneNum.setText("您的手机号为:" + phone);
    }

    @Override
    public void initViews() {
        // 60000 ms total with a 1000 ms tick; onTick truncates by integer division, so 59400 ms
        // remaining shows as "59s".
        codeTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    public void initListeners() {
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared first so every branch leaves the flag matching the current text.
                codeValid = false;
                if (TextUtils.isEmpty(s.toString())) {
                    tvCodeError.setVisibility(View.VISIBLE);
                    tvCodeError.setText("请输入验证码");
                } else {
                    tvCodeError.setVisibility(View.GONE);
                    codeValid = true;
                }
                updateLoginButton();
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pwdValid = false;
                // Three outcomes: empty, length outside 6 to 20 inclusive (e.g. a 5-character
                // "abc12" hits the final else), or in range and then checked by
                // JfUtility.isLetterDigit; only that last check passing sets pwdValid.
                if (TextUtils.isEmpty(s)) {
                    tvPwdError.setVisibility(View.VISIBLE);
                    tvPwdError.setText("请输入密码");
                } else if (s.length() >= 6 && s.length() <= 20) {
                    if (JfUtility.isLetterDigit(s.toString())) {
                        tvPwdError.setVisibility(View.GONE);
                        pwdValid = true;
                    } else {
                        tvPwdError.setVisibility(View.VISIBLE);
                        tvPwdError.setText("（密码长度必须为6-20位英文字母+数字）");
                    }
                } else {
                    tvPwdError.setVisibility(View.VISIBLE);
                    tvPwdError.setText("（密码长度必须为6-20位英文字母+数字）");
                }
                updateLoginButton();
            }
        });

    }

    private void updateLoginButton() {
        // Called after every edit of either field, so the button follows the latest combination of
        // the two flags.
        if (codeValid && pwdValid) {//改变登录按钮状态
            if (!loginEnabled) {
                loginEnabled = true;
                tvLogin.setBackground(getResources().getDrawable(R.drawable.selector_confirm));
                tvLogin.setEnabled(true);
            }
        } else {
            if (loginEnabled) {
                loginEnabled = false;
                tvLogin.setBackground(getResources().getDrawable(R.drawable.selector_confirm_login_notclick));
                tvLogin.setEnabled(false);
            }
        }
    }

    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // ButtonUtils.isFastDoubleClick filters rapid repeat taps so a double tap does not
                // fire two requests.
                if (!ButtonUtils.isFastDoubleClick(tvCode)) {
                    sendCode();
                }
                break;
            case R.id.tv_login:
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    submitReset();
                }
                break;
        }
    }

    private void submitReset() {
        showLoadingDialog("请稍候...",false);

        // Request body is {"comm": common fields, "regist": {captcha, userName, password}},
        // serialized by Gson into the single "data" form parameter.
        Map mapData = new HashMap();

        Map mapComm = JfUtility.getCommMap(this);
        mapData.put("comm", mapComm);

        Map regist = new HashMap();
        // regist is added before being filled; this works because the map is stored by reference
        // and serialized only when the request is built below.
        mapData.put("regist", regist);

        regist.put("captcha", editCode.getText().toString());
        regist.put("userName", phone);
        //Md5加密
        regist.put("password", JfUtility.Md5(editPwd.getText().toString()));

        // NO_CACHE makes every submission go to the server instead of reusing a cached response.
        Disposable request_reset =EasyHttp.post("logina/changePwd")
                .baseUrl("https://www.api-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(mapData))
                .execute(new SimpleCallBack<FindPwdResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(),2000);
                    }

                    @Override
                    public void onSuccess(FindPwdResult result) {
                        showSuccessDialog("密码已重置",2000);
                        // The response's loginRandom is stored as "apptoken" alongside nickname,
                        // face and userid before refreshLoginState runs, so that method sees the
                        // new values.
                        kvStore.encode("apptoken", result.getLoginRandom());
                        kvStore.encode("nickname", result.getUser().getNickName());
                        kvStore.encode("face", result.getUser().getHeadImage());
                        kvStore.encode("userid", result.getUser().getUid());
                        refreshLoginState();
                        finish();
                    }
                });

        list_requests.add(request_reset);
    }

    private void sendCode() {
        showLoadingDialog("验证码发送中...",false);
        // Unlike submitReset, the phone goes inside the comm map as "phoneNum" and sendType is
        // sent as the string "2".
        Map mapData = new HashMap();
        Map mapComm = JfUtility.getCommMap(this);
        mapComm.put("phoneNum", phone);
        mapData.put("comm", mapComm);
        mapData.put("sendType", "2");

        Disposable request_send =EasyHttp.post("regista/sendCaptcha")
                .baseUrl("https://www.api-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(mapData))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(),2000);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        showSuccessDialog("验证码获取成功",2000);
                        // The countdown starts only after a successful send, so a failed request
                        // leaves the code button immediately usable again.
                        codeTimer.start();
                        // Greyed colour is restored by CodeCountDownTimer.onFinish.
                        tvCode.setTextColor(getResources().getColor(R.color.black_a0));
                    }
                });

        list_requests.add(request_send);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending subscriptions keeps their callbacks from running against views of
        // a destroyed activity.
        for (Disposable request : list_requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    /**
     * Non-static inner class so the callbacks can reach tvCode and getResources of the enclosing
     * activity.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText(millisUntilFinished / 1000 + "s");
            // Re-disabled on every tick, which keeps the button off for the whole countdown.
            tvCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the label, enabled state and normal colour so another code can be
            // requested.
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
            tvCode.setTextColor(getResources().getColor(R.color.black_12));
        }
    }
}
