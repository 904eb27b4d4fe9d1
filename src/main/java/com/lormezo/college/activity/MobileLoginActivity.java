/*
 * Signs a user in with a phone number and a verification code. Two text watchers keep validity
 * flags that together enable the sign-in button. A tap on the code button requests a code and, on
 * success, starts a 60-second countdown that blocks new requests. A tap on sign-in posts the
 * number and code, registers push with the returned token, stores the session in MMKV and closes
 * the screen. Each request's Disposable is kept so that onDestroy can cancel it along with the
 * countdown. The typed number is saved on pause and restored when the listeners are set up.
 */
package com.lormezo.college.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.jpush.PushManager;
import com.lormezo.college.result.LoginResult;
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

/**
 * 手机号 + 短信验证码登录 (the other version's sign-in): the code comes from regista/sendCaptcha
 * (sendType 3), the sign-in is logina/login with the code; the session goes to MMKV under the
 * keys the other login screens use. Links to password sign-in and to registration.
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both requests below pass this base explicitly through baseUrl.
     */
    private static final String BASE_URL = "https://www.server.example/api/";

    ClearEditText editMobile;
    TextView tvMobileError;
    ClearEditText editCode;
    TextView tvCode;
    TextView tvCodeError;
    TextView tvLogin;

    /**
     * Set only by the text watchers; the sign-in button is enabled while both are true.
     */
    private boolean mobileValid = false;
    private boolean codeValid = false;
    private CountDownTimer codeTimer;
    private MMKV kvStore;
    /**
     * Every request started here is added so that onDestroy can cancel any that is still running.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mobile_login);
    }

    @Override
    public void initViews() {
        kvStore = MMKV.defaultMMKV();
        editMobile = findViewById(R.id.edit_mobile);
        tvMobileError = findViewById(R.id.tv_mobile_error);
        editCode = findViewById(R.id.edit_code);
        tvCode = findViewById(R.id.tv_code);
        tvCodeError = findViewById(R.id.tv_code_error);
        tvLogin = findViewById(R.id.tv_login);
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        // Counts down 60 s in 1 s steps: each tick shows the seconds left and keeps the button
        // disabled, and onFinish restores the label and enables it. It is started only after a
        // code has been sent.
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setText((millisUntilFinished / 1000) + "s");
                tvCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvCode.setText("获取验证码");
                tvCode.setEnabled(true);
            }
        };
    }

    @Override
    public void initListeners() {
        editMobile.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The error text tells an empty field apart from a malformed number.
                mobileValid = JfUtility.isPhoneNumberBegin(s.toString());
                tvMobileError.setVisibility(mobileValid ? View.GONE : View.VISIBLE);
                tvMobileError.setText(TextUtils.isEmpty(s) ? "请输入手机号" : "请输入正确的手机号码");
                updateLoginButton();
            }
        });
        editCode.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts as valid; the format is not checked here.
                codeValid = !TextUtils.isEmpty(s);
                tvCodeError.setVisibility(codeValid ? View.GONE : View.VISIBLE);
                tvCodeError.setText("请输入验证码");
                updateLoginButton();
            }
        });
        // Setting the saved number fires the watcher above, so mobileValid and the button follow
        // it; that is why the listeners are added first.
        if (!TextUtils.isEmpty(kvStore.decodeString("TRMPORARY_PHONE"))) {
            editMobile.setText(kvStore.decodeString("TRMPORARY_PHONE"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores whatever is typed, even an empty field, under the same key that is read when the
        // listeners are set up.
        kvStore.encode("TRMPORARY_PHONE", editMobile.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // Taps that ButtonUtils.isFastDoubleClick reports as quick repeats are dropped.
                if (!ButtonUtils.isFastDoubleClick(tvCode)) {
                    // The code button does not depend on mobileValid, so the number is checked
                    // here before any request is made.
                    if (mobileValid) {
                        sendCaptcha();
                    } else {
                        showErrorDialog("请输入正确的手机号", 2000);
                    }
                }
                break;
            case R.id.tv_login:
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    login();
                }
                break;
            case R.id.tv_pwd_login:
                navigateTo(PassWordLoginActivity.class);
                // finish() removes this screen, so Back from the next screen does not return here.
                finish();
                break;
            case R.id.tv_register:
                navigateTo(MobileRegisterActivity.class);
                finish();
                break;
        }
    }

    private void updateLoginButton() {
        boolean enabled = mobileValid && codeValid;
        tvLogin.setEnabled(enabled);
        tvLogin.setBackgroundResource(enabled ? R.drawable.selector_confirm : R.drawable.selector_confirm_login_notclick);
    }

    private void sendCaptcha() {
        showLoadingDialog("验证码发送中...", false);
        Map<String, Object> params = new HashMap<>();
        // The number goes inside the common map, and the whole body is sent as one JSON string in
        // the form field data.
        HashMap<String, Object> comm = JfUtility.getCommMap(this);
        comm.put("phoneNum", editMobile.getText().toString());
        params.put("comm", comm);
        params.put("sendType", "3");
        Disposable disposable = EasyHttp.post("regista/sendCaptcha")
                .baseUrl(BASE_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the server's message shows for 2 s and the countdown is not
                        // started, so the button stays usable.
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("验证码获取成功", 2000);
                        codeTimer.start();
                    }
                });
        disposables.add(disposable);
    }

    private void login() {
        showLoadingDialog("登录中...", false);
        Map<String, Object> params = new HashMap<>();
        // The login map is attached before it is filled; this works because Gson reads it only at
        // toJson below.
        params.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> login = new HashMap<>();
        params.put("login", login);
        login.put("userName", editMobile.getText().toString());
        login.put("captcha", editCode.getText().toString());
        Disposable disposable = EasyHttp.post("logina/login")
                .baseUrl(BASE_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<LoginResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The returned loginRandom is the push token and is also stored as
                        // apptoken below.
                        PushManager.PushParams pushParams = new PushManager.PushParams();
                        pushParams.setPushType(PushManager.ACTION_SET);
                        pushParams.setToken(loginResult.getLoginRandom());
                        pushParams.setEnabled(true);
                        PushManager.getInstance().register(getApplicationContext(), PushManager.LOGIN_PUSH, pushParams);

                        // The stored phone is the field's current text, not a value from the
                        // reply.
                        kvStore.encode("phone", editMobile.getText().toString());
                        kvStore.encode("apptoken", loginResult.getLoginRandom());
                        kvStore.encode("nickname", loginResult.getUser().getNickName());
                        kvStore.encode("face", loginResult.getUser().getHeadImage());
                        kvStore.encode("userid", loginResult.getUser().getUid());
                        kvStore.encode("mongoid", loginResult.getUser().getMongoId());
                        dismissDialog();
                        refreshLoginState();
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown and every kept request stops ticks and replies from reaching
        // the views of a destroyed screen.
        codeTimer.cancel();
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    /** A TextWatcher that only needs afterTextChanged. */
    private abstract static class Watcher implements TextWatcher {
        /**
         * Left empty: the watchers act only in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
