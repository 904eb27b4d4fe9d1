/*
 * Drives a phone-number sign-up screen. Three text watchers check the mobile, captcha and password
 * fields, and the submit button is enabled only while all three pass. Tapping the code button
 * first posts the number to regista/existence; only if that succeeds does it ask
 * regista/sendCaptcha for a code and start a 60-second countdown that locks the button. Submitting
 * posts the number, the JfUtility.Md5 result of the password, the captcha and the trimmed
 * invitation code to regista/regist. On success it stores the returned token and user details in
 * MMKV, hands the token to PushManager and closes the screen. Every request's Disposable is kept
 * so onDestroy can cancel them.
 */
package com.lormezo.college.activity;

import android.os.CountDownTimer;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.lormezo.college.jpush.PushManager;
import com.lormezo.college.result.RegisterResult;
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

public class MobileRegisterActivity extends BaseActivity {

    /**
     * Root set through baseUrl on each of the three requests, with paths such as regista/regist
     * appended to it.
     */
    private static final String BASE_URL = "https://www.app-server.example/timeKnowledge/";

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_mobile)
    ClearEditText editMobile;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_mobile_error)
    TextView tvMobileError;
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
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    @BindView(R.id.edit_invitation_code)
    ClearEditText editInvitationCode;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_find_pwd)
    TextView tvFindPwd;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tv_mobile_login)
    TextView tvMobileLogin;
    /**
     * Each flag is rewritten by its own field's afterTextChanged and is true only while that field
     * passes its check; updateLoginButton reads all three together.
     */
    private boolean mobileValid = false;
    private boolean codeValid = false;
    private boolean passwordValid = false;
    /**
     * Mirrors whether tvLogin is currently enabled, so updateLoginButton only touches the
     * background and enabled state when the combined result flips.
     */
    private boolean loginEnabled = false;
    /**
     * Built in initData and started only from the success callback of sendCaptcha.
     */
    private CaptchaCountdownTimer captchaTimer;//验证码计时器
    /**
     * Grows by one entry per request started on this screen and is read only in onDestroy.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Obtained in initView from MMKV.defaultMMKV(); keeps the typed number across onPause and
     * holds the session data written after a successful registration.
     */
    private MMKV kvStore;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mobile_register);
    }

    @Override
    public void initView() {
        // Sizes the top spacer to the full parent width (-1 is MATCH_PARENT) and to the status bar
        // height reported by JfUtility, so the content starts below the status bar.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(-1, JfUtility.getStateBarHeight(MobileRegisterActivity.this)));
        kvStore = MMKV.defaultMMKV();
    }

    @Override
    public void initData() {
        // 60 000 ms in total with a tick every 1 000 ms, which gives a sixty-second lock between
        // code requests.
        captchaTimer = new CaptchaCountdownTimer(60000, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current number under TRMPORARY_PHONE on every pause, even when it is empty; an
        // empty value is skipped when initListener restores it.
        kvStore.encode("TRMPORARY_PHONE", editMobile.getText().toString());
    }

    @Override
    public void initListener() {
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared first, so any branch that does not set it leaves the number marked
                // invalid.
                mobileValid = false;
                if (TextUtils.isEmpty(s)) {
                    tvMobileError.setVisibility(View.VISIBLE);
                    tvMobileError.setText("请输入手机号");
                } else if (JfUtility.isPhoneNumberBegin(s.toString())) {
                    tvMobileError.setVisibility(View.GONE);
                    mobileValid = true;
                } else {
                    tvMobileError.setVisibility(View.VISIBLE);
                    tvMobileError.setText("请输入正确的手机号码");
                }
                // Called after every edit, so the submit button follows the latest combination of
                // the three flags.
                updateLoginButton();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as a code; no length or digit check is made here.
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
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordValid = false;
                if (TextUtils.isEmpty(s)) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText("请输入密码");
                } else if (s.length() >= 6 && s.length() <= 20) {
                    if (JfUtility.isLetterDigit(s.toString())) {
                        tvPasswordError.setVisibility(View.GONE);
                        passwordValid = true;
                    } else {
                        tvPasswordError.setVisibility(View.VISIBLE);
                        tvPasswordError.setText("（密码长度必须为6-20位英文字母+数字）");
                    }
                } else {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText("（密码长度必须为6-20位英文字母+数字）");
                }
                updateLoginButton();
            }
        });

        // Runs after the watchers are attached, so setText fires the mobile watcher and a restored
        // number is validated and counted toward the button state just like a typed one.
        if (!TextUtils.isEmpty(kvStore.decodeString("TRMPORARY_PHONE"))) {
            editMobile.setText(kvStore.decodeString("TRMPORARY_PHONE"));
        }


    }

    @OnClick({R.id.tv_code, R.id.tv_login, R.id.tv_find_pwd, R.id.tv_mobile_login})
    public void onViewClicked(View view) {
        // Code and submit taps pass through ButtonUtils.isFastDoubleClick on their own view to
        // drop rapid repeats. The two navigation taps finish this screen after opening the next
        // one, so going back does not return here.
        switch (view.getId()) {
            case R.id.tv_code:
                if(!ButtonUtils.isFastDoubleClick(tvCode)){
                    //发送验证码
                    if (mobileValid) {
                        checkMobileExists();
                    } else {
                        showErrorDialog("请输入正确的手机号", 2000);
                    }
                }
                break;
            case R.id.tv_login:
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    submitRegistration();
                }
                break;
            case R.id.tv_find_pwd:
                navigateTo(FindPwdActivity.class);
                finish();
                break;
            case R.id.tv_mobile_login:
                navigateTo(MobileLoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * There are four cases. All valid and disabled: enable with selector_confirm. All valid and
     * already enabled: do nothing. Any invalid and enabled: disable with the not-click drawable.
     * Any invalid and already disabled: do nothing.
     */
    private void updateLoginButton() {
        if (mobileValid && codeValid && passwordValid) {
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

    /**
     * 检查手机号是否已存在，通过后发送验证码
     */
    private void checkMobileExists() {
        showLoadingDialog("验证码发送中...", false);
        Map<Object, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(MobileRegisterActivity.this));
        Map<Object, Object> regist = new HashMap<>();
        params.put("regist", regist);
        regist.put("userName", editMobile.getText().toString());

        // The body is a single form field named data holding the JSON of params, shaped like
        // {"comm": {...}, "regist": {"userName": number}}.
        Disposable disposable = EasyHttp
                .post("regista/existence")
                .baseUrl(BASE_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed existence check ends the flow here, so no code is sent.
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // A successful check chains straight into the code request.
                        sendCaptcha();
                    }
                });
        disposables.add(disposable);
    }

    private void sendCaptcha() {
        Map<Object, Object> params = new HashMap<>();
        Map<String, String> comm = JfUtility.getCommMap(MobileRegisterActivity.this);
        // Unlike the other two requests, the number travels inside comm as phoneNum, beside a
        // top-level sendType of "1", e.g. {"comm": {..., "phoneNum": number}, "sendType": "1"}.
        comm.put("phoneNum", editMobile.getText().toString());
        params.put("comm", comm);
        params.put("sendType", "1");

        Disposable disposable = EasyHttp
                .post("regista/sendCaptcha")
                .baseUrl(BASE_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("验证码获取成功", 2000);
                        //开始倒计时
                        captchaTimer.start();
                        // Greys the label for the countdown; onFinish sets it back to black_12.
                        tvCode.setTextColor(getResources().getColor(R.color.black_a0));
                    }
                });
        disposables.add(disposable);
    }

    class CaptchaCountdownTimer extends CountDownTimer {


        public CaptchaCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42 750 ms left shows "42s".
            tvCode.setText((millisUntilFinished / 1000) + "s");
            tvCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the request label, re-enables the button and resets the colour greyed in
            // sendCaptcha.
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
            tvCode.setTextColor(getResources().getColor(R.color.black_12));
        }
    }

    private void submitRegistration() {
        showLoadingDialog("正在注册...", false);
        Map<Object, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(MobileRegisterActivity.this));
        Map<Object, Object> regist = new HashMap<>();
        params.put("regist", regist);
        regist.put("userName", editMobile.getText().toString());
        // Only the JfUtility.Md5 result of the password is sent, never the typed text. The
        // invitation code is the only value that is trimmed.
        regist.put("password", JfUtility.Md5(editPassword.getText().toString()));
        regist.put("captcha", editCode.getText().toString());
        regist.put("inviteCode", editInvitationCode.getText().toString().trim());

        Disposable disposable = EasyHttp
                .post("regista/regist")
                .baseUrl(BASE_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<RegisterResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(RegisterResult registerResult) {

                        //登录极光推送
                        PushManager.PushParams pParams = new PushManager.PushParams();
                        // The returned loginRandom serves both as the push token here and as the
                        // apptoken stored below; type 2 is passed as is.
                        pParams.setType(2);
                        pParams.setToken(registerResult.getLoginRandom());
                        pParams.setEnabled(true);
                        PushManager.getInstance().send(getApplicationContext(), PushManager.pushType, pParams);


                        // These keys hold the session after this screen closes; the phone number
                        // is read from the field, not from the response.
                        kvStore.encode("phone", editMobile.getText().toString());
                        kvStore.encode("apptoken", registerResult.getLoginRandom());
                        kvStore.encode("nickname", registerResult.getUser().getNickName());
                        kvStore.encode("face", registerResult.getUser().getHeadImage());
                        kvStore.encode("userid", registerResult.getUser().getUid());
                        kvStore.encode("mongoid", registerResult.getUser().getMongoId());
                        dismissDialog();
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands every Disposable collected by the three request methods, finished or not, to
        // EasyHttp.cancelSubscription.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
