/*
 * Runs a phone-and-password login screen. Two text watchers check each field as it changes, set
 * mobileValid or passwordValid, and call updateLoginButton, which enables the login button only
 * when both flags hold. A tap on login posts one JSON form field holding a common map and the
 * credentials, with the password MD5-hashed. On success the screen registers push with the
 * returned login token, stores the user fields in the default MMKV store, and opens the main
 * screen. The typed phone is saved on pause and restored when listeners are attached, so kvStore
 * must already be set by initView.
 */
package com.lormezo.college.activity;

import android.app.AlertDialog;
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

public class PassWordLoginActivity extends BaseActivity {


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
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_find_pwd)
    TextView tvFindPwd;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    /**
     * Both validity flags start false, so the button stays off until each field has passed its
     * watcher at least once.
     */
    private boolean mobileValid = false;       //手机号是否有效
    private boolean passwordValid = false;     //登录密码是否有效
    /**
     * Mirrors the button's last applied state, so updateLoginButton only swaps the background and
     * enabled flag when validity actually flips.
     */
    private boolean loginEnabled = false;      //登录按钮是否可点击
    private MMKV kvStore;                //键值存储工具
    private AlertDialog bannedDialog;        //帐号被封提示框
    /**
     * Holds every login request's subscription so onDestroy can cancel them; one entry is added
     * per login tap and the list is never cleared.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pwd_login);
    }

    @Override
    public void initView() {

        // Sizes the top spacer to the status bar height, full width, so the content below starts
        // beneath the system bar.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
        viewTop.setLayoutParams(layoutParams);
        // kvStore is first assigned here; onPause, initListeners and the login callback all read
        // it afterwards.
        kvStore = MMKV.defaultMMKV();

    }

    @Override
    public void initData() {

        // The positive button's listener does nothing, so tapping it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("该帐号已被封禁");
        builder.setMessage("如需申诉，请加一下官方客服微信号进行申诉，我们会为您尽快处理。\n微信号：support_wx01");
        builder.setPositiveButton("我知道了", (dialog, which) -> {
        });
        bannedDialog = builder.create();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever is in the phone field each time the screen pauses, even when it is empty
        // or invalid, so it can be restored next time.
        kvStore.encode("TRMPORARY_PHONE", editMobile.getText().toString());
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
                // The flag is reset first, so every path that doesn't reach a passing check leaves
                // it false.
                mobileValid = false;
                if (TextUtils.isEmpty(s)) {
                    tvMobileError.setVisibility(View.VISIBLE);
                    tvMobileError.setText("请输入手机号");
                } else {
                    // Non-empty text is accepted or rejected only by JfUtility.isPhoneNumberBegin;
                    // no length check is done here.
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
                    // Length is checked before content. For example, "abc12" has length 5 and
                    // fails here, while "abcdef1" has length 7 and goes on to isLetterDigit. Both
                    // failures show the same message.
                    if (s.length() < 6 || s.length() > 20) {
                        tvPasswordError.setVisibility(View.VISIBLE);
                        tvPasswordError.setText("（密码长度必须为6-20位英文字母+数字）");
                    } else {
                        if (JfUtility.isLetterDigit(s.toString())) {
                            tvPasswordError.setVisibility(View.GONE);
                            passwordValid = true;
                        } else {
                            tvPasswordError.setVisibility(View.VISIBLE);
                            tvPasswordError.setText("（密码长度必须为6-20位英文字母+数字）");
                        }
                    }
                }
                updateLoginButton();
            }
        });

        // This runs after both watchers are attached, so setting a saved phone triggers validation
        // and may mark mobileValid true without any typing.
        if (!TextUtils.isEmpty(kvStore.decodeString("TRMPORARY_PHONE"))) {
            editMobile.setText(
                    kvStore.decodeString("TRMPORARY_PHONE"));
        }

    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_pwd_login, R.id.tv_find_pwd})
    public void onViewClicked(View v) {
        switch (v.getId()) {

            case R.id.tv_login:
                // A tap that isFastDoubleClick reports as too quick is dropped, which keeps one
                // press from sending two login requests.
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    login();
                }
                break;
            case R.id.tv_register:
                // Register opens on top without finishing, so back returns here. The other two
                // links replace this screen.
                navigateTo(MobileRegisterActivity.class);
                break;
            case R.id.tv_pwd_login:
                navigateTo(MobileLoginActivity.class);
                finish();
                break;
            case R.id.tv_find_pwd:
                navigateTo(FindPwdActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 更新登录按钮是否可用状态
     */
    private void updateLoginButton() {

        // Changes happen only on a transition. Repeated valid edits leave loginEnabled true and
        // skip the redraw.
        if (mobileValid && passwordValid) {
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

    private void login() {

        // The second argument is passed as false when the loading dialog is shown during the
        // request.
        showLoadingDialog("登录中...", false);

        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));

        Map<String, Object> login = new HashMap<>();
        // The inner map is placed in params before it is filled. This works because the map is
        // stored by reference and serialized only later by Gson.
        params.put("login", login);
        login.put("userName", editMobile.getText().toString());
        login.put("password", JfUtility.Md5(editPassword.getText().toString()));

        // The whole params map is sent as a single "data" form field, and NO_CACHE makes every
        // attempt go to the server.
        Disposable disposable = EasyHttp.post("logina/login")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult o) {
                        handleLoginResult((LoginResult) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The exception's message is shown with 2000 as the dialog's duration
                        // argument.
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    // Runs only on success and expects getUser() to be non-null, since four of the
                    // stored fields come from it.
                    public void handleLoginResult(LoginResult loginResult) {
                        //注册极光推送信息
                        PushManager.PushParams pushParams = new PushManager.PushParams();
                        pushParams.setType(2);
                        // The login token from the response serves both as the push token here and
                        // as the stored "apptoken" below.
                        pushParams.setToken(loginResult.getLoginRandom());
                        pushParams.setEnabled(true);
                        PushManager.getInstance().register(getApplicationContext(), PushManager.LOGIN_TYPE, pushParams);

                        // The phone is read again from the field at success time, not from the
                        // moment the request was sent.
                        kvStore.encode("phone", editMobile.getText().toString());
                        kvStore.encode("apptoken", loginResult.getLoginRandom());
                        kvStore.encode("nickname", loginResult.getUser().getNickName());
                        kvStore.encode("face", loginResult.getUser().getHeadImage());
                        kvStore.encode("userid", loginResult.getUser().getUid());
                        kvStore.encode("mongoid", loginResult.getUser().getMongoId());

                        // Finishing after navigating removes the login screen, so back from the
                        // main screen does not return to it.
                        navigateToMain();
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests here keeps a late response from running the callbacks, which
        // touch views and start activities, after the screen is gone.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
