/*
 * Drives a password-reset screen in which three text watchers check the mobile, code and password
 * fields and set one flag each, and updateLoginButton enables the submit button only while all
 * three flags are true. Tapping the code button posts the phone number and, on success, starts a
 * 60-second countdown on that button. Submitting posts the code, phone and hashed password, then
 * on success closes the tracked activities, registers push with the returned token and stores the
 * session in MMKV. The typed phone is saved on pause and restored when listeners are attached, and
 * pending requests are cancelled on destroy.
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
import com.lormezo.college.result.FindPwdResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.CloseActivityUtil;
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
 * 忘记密码页面
 */
public class FindPwdActivity extends BaseActivity {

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
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Created in initData and started only by a successful captcha request; its callbacks write
     * straight to tvCode.
     */
    private CodeCountDownTimer codeTimer;
    /**
     * Each flag is reset to false at the start of its watcher and set true only on the success
     * branch, so a failing check always leaves it false.
     */
    private boolean mobileValid = false;
    private boolean codeValid = false;
    private boolean passwordValid = false;
    /**
     * Mirrors the state last applied to tvLogin, so updateLoginButton swaps the drawable only on a
     * change. It starts false, so nothing is applied to tvLogin until all three flags first become
     * true.
     */
    private boolean loginEnabled = false;
    /**
     * Every request adds its Disposable here and none is removed on completion; onDestroy cancels
     * them all.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private MMKV storage;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_find_pwd);
    }

    @Override
    public void initView() {
        CloseActivityUtil.getInstance().addActivity(this);
        // Sizes the top spacer to the status bar height, full width.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                JfUtility.getStateBarHeight(this)));
        // initListeners reads storage, so it relies on initView having run before it.
        storage=MMKV.defaultMMKV();
    }

    @Override
    public void initData() {
        // 60000 ms total with 1000 ms ticks; onTick divides by 1000 and truncates, so 59999 ms
        // remaining shows as "59s".
        codeTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever is in the mobile field, even empty or invalid text, under TRMPORARY_PHONE
        // for the next time this screen opens.
        storage.encode("TRMPORARY_PHONE",editMobile.getText().toString());
    }

    @Override
    public void initListeners() {
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobileValid = false;
                if (TextUtils.isEmpty(s)) {
                    tvMobileError.setVisibility(View.VISIBLE);
                    tvMobileError.setText("请输入手机号");
                } else {
                    // Non-empty text counts as valid only when JfUtility.isPhoneNumberBegin
                    // accepts it, and the error label shows otherwise.
                    if (JfUtility.isPhoneNumberBegin(s.toString())) {
                        tvMobileError.setVisibility(View.GONE);
                        mobileValid = true;
                    } else {
                        tvMobileError.setVisibility(View.VISIBLE);
                        tvMobileError.setText("请输入正确的手机号码");
                    }
                }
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
                codeValid = false;
                // Any non-empty code is accepted here, with no length or format check.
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
                } else {
                    // Length must be 6 to 20 inclusive, so 5 characters fail and 20 pass, and it
                    // must then also pass JfUtility.isLetterDigit. Both failure paths show the
                    // same message.
                    if (s.length() >= 6 && s.length() <= 20) {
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
                }
                updateLoginButton();
            }
        });

        // Runs after the watchers are attached, so setText fires the mobile watcher and
        // mobileValid and the error label reflect the restored number.
        if (!TextUtils.isEmpty(storage.decodeString("TRMPORARY_PHONE"))){
            editMobile.setText(storage.decodeString("TRMPORARY_PHONE"));
        }
    }

    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // A fast repeat tap on tvCode is ignored, and a captcha is requested only when the
                // mobile flag is true. Otherwise an error dialog shows for 2000 ms.
                if (!ButtonUtils.isFastDoubleClick(tvCode)) {
                    if (mobileValid) {
                        requestCaptcha();
                    } else {
                        showErrorDialog("请输入正确的手机号", 2000);
                    }
                }
                break;
            case R.id.tv_login:
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    // The flags are not rechecked here, so this relies on tvLogin being disabled
                    // while any field is invalid.
                    submitChangePassword();
                }
                break;
        }
    }

    /**
     * Called from every watcher after its flag is updated, it changes tvLogin only when the
     * combined state differs from loginEnabled.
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
     * 修改密码提交
     */
    private void submitChangePassword() {
        showLoadingDialog("请稍候...", false);
        // Builds {"comm": ..., "regist": {captcha, userName, password}}. regist is put into maps
        // before it is filled, which works because Gson serialises it only at the post call.
        Map<String, Object> maps = new HashMap<>();
        maps.put("comm", JfUtility.getCommMap(this));
        Map<String,Object> regist=new HashMap<>();
        maps.put("regist",regist);
        regist.put("captcha",editCode.getText().toString());
        regist.put("userName",editMobile.getText().toString());
        // Only the digest from JfUtility.Md5 is sent, never the plain password.
        regist.put("password",JfUtility.Md5(editPassword.getText().toString()));
        Disposable disposable = EasyHttp.post("logina/changePwd")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(maps))
                .execute(new SimpleCallBack<FindPwdResult>() {
                    @Override
                    public void onSuccess(FindPwdResult findPwdResult) {
                        // Closes every activity registered with CloseActivityUtil, including this
                        // one. The callback then uses loginRandom as the push token with push type
                        // 2 and registers under LOGIN_PUSH.
                        CloseActivityUtil.getInstance().finishAllActivity();
                        PushManager.PushParams p = new PushManager.PushParams();
                        p.setPushType(2);
                        p.setToken(findPwdResult.getLoginRandom());
                        p.setEnabled(true);
                        PushManager.getInstance().register(getApplicationContext(), PushManager.LOGIN_PUSH, p);
                        // Persists the phone and the returned session fields under fixed MMKV
                        // keys. The loading dialog is dismissed only on this success path.
                        storage.encode("phone", editMobile.getText().toString());
                        storage.encode("apptoken", findPwdResult.getLoginRandom());
                        storage.encode("nickname", findPwdResult.getUser().getNickName());
                        storage.encode("face", findPwdResult.getUser().getHeadImage());
                        storage.encode("userid", findPwdResult.getUser().getUid());
                        storage.encode("mongoid", findPwdResult.getUser().getMongoId());
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 获取验证码
     */
    private void requestCaptcha() {
        showLoadingDialog("验证码发送中...", false);
        Map<String, Object> maps = new HashMap<>();
        // Unlike the submit request, the phone goes inside the comm map as phoneNum, with sendType
        // "2" at the top level.
        HashMap<String, Object> comm = JfUtility.getCommMap(this);
        comm.put("phoneNum", editMobile.getText().toString());
        maps.put("comm", comm);
        maps.put("sendType", "2");
        Disposable disposable = EasyHttp.post("regista/sendCaptcha")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(maps))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("验证码获取成功", 2000);
                        // The countdown starts only after the server accepts the request. Its
                        // ticks then disable tvCode, and the text colour is greyed here.
                        codeTimer.start();
                        tvCode.setTextColor(getResources().getColor(R.color.black_a0));
                    }

                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each request still held, so callbacks do not reach a destroyed screen.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
        // Unregisters this activity so a later finishAllActivity does not reach it.
        CloseActivityUtil.getInstance().removeActivity(this);
    }

    /**
     * Inner rather than static because it updates tvCode and reads resources of the enclosing
     * activity.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText((millisUntilFinished / 1000) + "s");
            // Disabled again on every tick, so repeated taps cannot start a second request
            // mid-countdown.
            tvCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the label, re-enables tapping and resets the colour that requestCaptcha
            // greyed out.
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
            tvCode.setTextColor(getResources().getColor(R.color.black_12));
        }
    }
}
