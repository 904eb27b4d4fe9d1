/*
 * Binds a phone number to an account that signed in through a third-party platform. Three text
 * watchers check the mobile, code and password fields and set matching flags, and
 * updateLoginButton enables the submit button only while all three flags are true. Tapping the
 * code button posts a captcha request for the typed number, and on success starts a 60-second
 * countdown that disables that button. Submitting posts the phone, code, password and the stored
 * open id, and on success saves the phone to MMKV. Each request's Disposable is kept so onDestroy
 * can cancel any still pending.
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

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edit_mobile)
    ClearEditText editMobile;
    @BindView(R.id.edit_code)
    ClearEditText editCode;
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_mobile_error)
    TextView tvMobileError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Each afterTextChanged resets its flag to false before checking again, so a flag is true only
     * while the field's current text passes its check.
     */
    private boolean mobileValid = false;//手机号是否有效
    private boolean codeValid = false;//验证码是否有效
    private boolean passwordValid = false;//密码是否有效
    /**
     * Holds the state last applied to tvLogin, so updateLoginButton changes the drawable and
     * enabled state only on a transition, not on every keystroke.
     */
    private boolean loginEnabled = false;//登录按钮是否可点击
    /**
     * Created in initData and started only after a captcha send succeeds.
     */
    private SendCodeTimer codeTimer;//发送验证码计时器
    /**
     * Default MMKV instance: "platform" and "openid" are read when submitting, and "phone" is
     * written after a successful bind.
     */
    private MMKV storage;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initView() {
        storage = MMKV.defaultMMKV();
    }

    @Override
    public void initData() {
        // 60000 ms in total with a 1000 ms interval; onTick shows whole seconds left, so a
        // remaining value such as 59998 ms is truncated to 59s.
        codeTimer = new SendCodeTimer(60000, 1000);
    }

    @Override
    public void initListener() {
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobileValid = false;
                // The empty case is tested first so it gets its own prompt; only text that passes
                // JfUtility.isPhoneNumberBegin sets the flag.
                if (TextUtils.isEmpty(s)) {
                    tvMobileError.setVisibility(View.VISIBLE);
                    tvMobileError.setText("请输入手机号");
                } else {
                    if (JfUtility.isPhoneNumberBegin(s.toString())) {
                        tvMobileError.setVisibility(View.GONE);
                        mobileValid = true;
                    } else {
                        tvMobileError.setVisibility(View.VISIBLE);
                        tvMobileError.setText("请输入正确的手机号码");
                    }
                }
                // Runs after every edit so the button always follows the latest combination of the
                // three flags.
                updateLoginButton();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeValid = false;
                // The code is only checked for being non-empty, and its prompt is shown in
                // tvPasswordError rather than in a separate view.
                if (TextUtils.isEmpty(s.toString())) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText("请输入验证码");
                } else {
                    tvPasswordError.setVisibility(View.GONE);
                    codeValid = true;
                }
                updateLoginButton();
            }
        });
        // The password field reports edits through ClearEditText's own listener instead of
        // addTextChangedListener.
        editPassword.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordValid = false;
                if (TextUtils.isEmpty(s.toString())) {
                    // tvPwdError is declared further down the class; ButterKnife binds annotated
                    // fields wherever they are declared.
                    tvPwdError.setVisibility(View.VISIBLE);
                    tvPwdError.setText("请设置登录密码");
                } else {
                    tvPwdError.setVisibility(View.GONE);
                    passwordValid = true;
                }
                updateLoginButton();
            }
        });
    }

    @BindView(R.id.tv_pwd_error)
    TextView tvPwdError;

    private void updateLoginButton() {
        // Example: mobile and code are valid but the password was cleared, so the else branch runs
        // and, if the button was enabled, it gets the not-clickable drawable and is disabled.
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

    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code://短信验证码
                // The fast-double-click guard drops repeated taps, and a captcha is requested only
                // when the mobile flag is set; otherwise an error shows for 2000 ms.
                if (!ButtonUtils.isFastDoubleClick(tvCode)) {
                    if (mobileValid) {
                        sendCaptcha();
                    } else {
                        showErrorDialog("请输入正确的手机号", 2000);
                    }
                }
                break;
            case R.id.tv_login:
                // Submission is passed through the same fast-double-click guard before a bind
                // request is sent.
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    submitBindPhone();
                }
                break;
        }
    }

    private void submitBindPhone() {
        showLoadingDialog("绑定中...", false);
        // The request is a nested map of "comm" (common fields plus phoneNum), "captcha" and
        // "login" (password and open id). comm and data are added to map before they are filled,
        // which still works because Gson serializes the whole tree later.
        Map<String, Object> map = new HashMap<>();
        Map<String, String> comm = JfUtility.getCommMap(this);
        map.put("comm", comm);
        comm.put("phoneNum", editMobile.getText().toString());
        map.put("captcha", editCode.getText().toString());
        Map<String, String> data = new HashMap<>();
        map.put("login", data);
        // The password is sent only as the output of JfUtility.Md5, never as the typed text.
        data.put("password", JfUtility.Md5(editPassword.getText().toString()));
        String cp = null;
        // The stored platform name selects the key for the open id: "QQ" gives qqopenId, "WEIXIN"
        // gives wxopenId and "SINA" gives xlUid.
        switch (storage.decodeString("platform")) {
            case "QQ":
                cp = "qqopenId";
                break;
            case "WEIXIN":
                cp = "wxopenId";
                break;
            case "SINA":
                cp = "xlUid";
                break;
        }
        // The value saved under "openid" is sent under whichever key the switch chose.
        data.put(cp, storage.decodeString("openid"));
        // The whole map is sent as one JSON string in the "data" form parameter, and NO_CACHE
        // makes every submit reach the server.
        Disposable disposable = EasyHttp.post("usera/bindingPhoneNum")
                .baseUrl("https://www.service-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The phone is read from the field again when the callback runs and is
                        // stored under "phone".
                        storage.encode("phone", editMobile.getText().toString());
                        showSuccessDialog("绑定成功", 2000);
                    }
                });
        // Kept so onDestroy can cancel the request if the activity closes before it finishes.
        pendingRequests.add(disposable);
    }

    //后台请求
    private List<Disposable> pendingRequests = new ArrayList<>();

    private void sendCaptcha() {
        showLoadingDialog("验证码发送中...", false);
        Map<String, Object> map = new HashMap<>();
        Map<String, String> comm = JfUtility.getCommMap(this);
        comm.put("phoneNum", editMobile.getText().toString());
        map.put("comm", comm);
        map.put("sendType", "5");
        // Uses the same JSON "data" form and no-cache setup as the bind request.
        Disposable disposable = EasyHttp.post("regista/sendCaptcha")
                .baseUrl("https://www.service-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("验证码获取成功", 2000);
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the code button usable at once.
                        codeTimer.start();
                        tvCode.setTextColor(getResources().getColor(R.color.black_a0));
                    }
                });
        pendingRequests.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling each stored subscription stops callbacks that would otherwise show dialogs or
        // update views after the activity is gone.
        for (Disposable disposable : pendingRequests) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    /**
     * 发送验证码计时器
     */
    class SendCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Runs about once a second; it shows the seconds left and keeps the button disabled so
            // no new captcha can be requested during the countdown.
            tvCode.setText(l / 1000 + "s");
            tvCode.setEnabled(false);
            tvCode.setTextColor(getResources().getColor(R.color.yellow_ffd));
        }

        @Override
        public void onFinish() {
            // Puts back the original label and enables the button again so a new code can be
            // requested.
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
            tvCode.setTextColor(getResources().getColor(R.color.yellow_ffd));
        }
    }
}
