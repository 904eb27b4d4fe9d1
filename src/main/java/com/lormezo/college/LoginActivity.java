/*
 * Phone-and-SMS-code login screen, with WeChat and QQ sign-in, that saves the returned session
 * under the "User" preferences and closes on success. Three listeners keep the send and login
 * buttons enabled only when the phone field, the code field and the agreement checkbox allow it.
 * onViewClicked checks the input before calling sendCaptcha or login. A third-party tap sets
 * loginType and asks UMShareAPI for the platform profile, and authListener hands that profile to
 * thirdPartyLogin, which reads loginType to choose the id key. Each request's Disposable goes into
 * disposables so onDestroy can cancel it, and both login paths post RefrashTeacher before
 * finishing.
 */
package com.lormezo.college;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.LoginResult;
import com.lormezo.college.result.ThreeLoginResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.ClearEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.edit_phone)
    ClearEditText editPhone;
    @BindView(R.id.edit_code)
    ClearEditText editCode;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.cb_sel)
    CheckBox cbSel;

    /**
     * Built in initData and started only from sendCaptcha's success callback, so tvSend stays
     * locked only after the server has accepted a send.
     */
    private CaptchaTimer countDownTimer;
    /**
     * Every request handle started here is collected so onDestroy can pass each one to EasyHttp.cancelSubscription when
     * the screen goes away.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Obtained in initData and used by the WeChat and QQ click branches to check that the client
     * app is installed and to request the user profile.
     */
    private UMShareAPI shareApi;
    /**
     * Platform code set just before an authorization starts: 3 for WeChat, 2 for QQ.
     * thirdPartyLogin sends it as thirdType and branches on it, so it must still match the
     * platform whose profile arrives.
     */
    private int loginType = 0;


    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        // Gives the top spacer view full width and the height returned by
        // JfUtility.getStateBarHeight.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                JfUtility.getStateBarHeight(this)));
        // 60000 ms in total with 1000 ms ticks gives about sixty one-second steps before onFinish
        // makes tvSend clickable again.
        countDownTimer = new CaptchaTimer(60000, 1000);

        shareApi = UMShareAPI.get(this);


    }

    @Override
    public void initListener() {
        // Posts RefrashTeacher with "onRefeash" and 0 when listeners are set up; login and
        // thirdPartyLogin post the same event on success.
        EventBus.getDefault().post(new CEvent.RefrashTeacher("onRefeash",0));
    }

    @Override
    public void initOthers() {
        // The phone field drives both buttons: tvSend is enabled and blue whenever the field has
        // text, and the login button follows the shared three-part check.
        editPhone.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editPhone.getText())) {
                    tvSend.setEnabled(true);
                    tvSend.setTextColor(getResources().getColor(R.color.blue_14));
                } else {
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(getResources().getColor(R.color.black_8b));
                }
                // Same condition as in the code-field and checkbox listeners: phone text present,
                // code text present, agreement box checked. A change to any one of the three must
                // re-run it, which is why each listener repeats it.
                if (!TextUtils.isEmpty(editPhone.getText()) &&
                        !TextUtils.isEmpty(editCode.getText()) &&
                        cbSel.isChecked()) {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(getResources().getColor(R.color.color_white));
                    btnLogin.setBackgroundResource(R.drawable.selector_confirm);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(getResources().getColor(R.color.black_8b));
                    btnLogin.setBackgroundResource(R.drawable.selector_confirm_notclick);
                }
            }
        });
        // The code field affects only the login button, not tvSend.
        editCode.setOnXTextChangeListener(new ClearEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editPhone.getText()) &&
                        !TextUtils.isEmpty(editCode.getText()) &&
                        cbSel.isChecked()) {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(getResources().getColor(R.color.color_white));
                    btnLogin.setBackgroundResource(R.drawable.selector_confirm);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(getResources().getColor(R.color.black_8b));
                    btnLogin.setBackgroundResource(R.drawable.selector_confirm_notclick);
                }
            }
        });


        tvXieyi.setOnClickListener(v -> navigateTo(XieYiActivity.class));

        // Re-checks the login button when the agreement box toggles; cbSel.isChecked() here reads
        // the same state as isChecked.
        cbSel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!TextUtils.isEmpty(editPhone.getText()) &&
                    !TextUtils.isEmpty(editCode.getText()) &&
                    cbSel.isChecked()) {
                btnLogin.setEnabled(true);
                btnLogin.setTextColor(getResources().getColor(R.color.color_white));
                btnLogin.setBackgroundResource(R.drawable.selector_confirm);
            } else {
                btnLogin.setEnabled(false);
                btnLogin.setTextColor(getResources().getColor(R.color.black_8b));
                btnLogin.setBackgroundResource(R.drawable.selector_confirm_notclick);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // RefrashInfo is posted on every destruction, including the finish() after a successful
        // login. Disposing each tracked request stops its pending callback from reaching this
        // screen's views after it is gone.
        super.onDestroy();
        EventBus.getDefault().post(new CEvent.RefrashInfo());
        for (Disposable d : disposables) {
            EasyHttp.cancelSubscription(d);
        }
    }

    @OnClick({R.id.tv_send, R.id.btn_login, R.id.tv_register, R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                //发送验证码
                if (JfUtility.isPhoneNumber(editPhone.getText().toString())) {
                    sendCaptcha();
                } else {
                    showErrorDialog("手机号格式错误或未识别的号段", 2000);
                }
                break;
            case R.id.btn_login:

                // A tap that ButtonUtils.isFastDoubleClick flags is ignored without a message.
                // Otherwise the phone must pass isPhoneNumber and the code must be exactly 6
                // characters long: "12345" (length 5) or "1234567" (length 7) gets the code error
                // dialog, and only a 6-character code reaches login().
                if (!ButtonUtils.isFastDoubleClick(btnLogin)) {
                    if (JfUtility.isPhoneNumber(editPhone.getText().toString())) {
                        if (editCode.getText().length() == 6) {
                            login();
                        }else{

                            showErrorDialog("请输入有效六位验证码",2000);
                        }
                    } else {
                        showErrorDialog("手机号格式错误或未识别的号段", 2000);
                    }
                }

                break;
            case R.id.tv_register:
                navigateTo(RegisterActivity.class);
                break;
            case R.id.iv_weixin:
                // Starts only if WeChat is installed. loginType is set before getPlatformInfo so
                // that the later thirdPartyLogin call sends thirdType 3 and the id under wxopenId.
                // authListener's onError and onCancel close the loading dialog shown here.
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    loginType = 3;
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    showLoadingDialog("请稍候...",true);
                } else {
                    ToastUtils.show("未安装微信");
                }
                break;
            case R.id.iv_qq:
                // Same flow as WeChat with loginType 2, so thirdPartyLogin stores the id under
                // qqopenId.
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    loginType = 2;
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                    showLoadingDialog("请稍候...",true);
                } else {
                    ToastUtils.show("未安装QQ");
                }
                break;
            case R.id.iv_weibo:
                showToast("暂未支持此功能,敬请期待");
                break;
        }
    }

    //发送验证码
    private void sendCaptcha() {
        showLoadingDialog("验证码发送中...", false);
        // The body is one form field, "data", whose JSON nests the map from JfUtility.getCommMap,
        // with phoneNum added, under "comm".
        Map<String, Object> params_req = new HashMap<String, Object>();
        Map<String, Object> params_comm = JfUtility.getCommMap(this);
        params_comm.put("phoneNum", editPhone.getText().toString());
        params_req.put("comm", params_comm);
        Disposable disposable = EasyHttp.post("comm/sendCaptcha")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params_req))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("验证码获取成功", 2000);
                        // The countdown starts only on success, so a failed send leaves tvSend
                        // clickable for an immediate retry.
                        countDownTimer.start();
                    }
                });
        disposables.add(disposable);
    }

    //登录
    private void login() {
        showLoadingDialog("登录中...", false);
        // Unlike sendCaptcha, captcha sits beside comm at the top level of the JSON, e.g.
        // {"comm":{…,"phoneNum":…},"captcha":"123456"}.
        Map<String, Object> param_req = new HashMap<>();
        Map<String, Object> param_comm = JfUtility.getCommMap(this);
        param_comm.put("phoneNum", editPhone.getText().toString());
        param_req.put("comm", param_comm);
        param_req.put("captcha", editCode.getText().toString());
        Disposable disposable = EasyHttp.post("user/login")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(param_req))
                .execute(new SimpleCallBack<LoginResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Each value goes into the "User" preferences. apptoken comes from
                        // getLoginRandom, the profile fields from getUser(), and phone from the
                        // text field rather than from the response.
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "apptoken", loginResult.getLoginRandom());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "userid", loginResult.getUser().getUid());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "username", loginResult.getUser().getUserName());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "nickname", loginResult.getUser().getNickName());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "face", loginResult.getUser().getHeadImgPath());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "phone", editPhone.getText().toString());
                        // Listeners receive RefrashTeacher before the screen closes; finish() then
                        // leads to onDestroy, which also posts RefrashInfo.
                        EventBus.getDefault().post(new CEvent.RefrashTeacher("onRefeash",0));
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    //三方登录
    private void thirdPartyLogin(String name, String iconUrl, String openId, String sex) {
        // Builds {"comm":{…,"thirdType":loginType},"nickName","headImage"} plus one id key chosen
        // by loginType at call time: 1 gives xlUid, 2 gives qqopenId, and any other value,
        // WeChat's 3 included, gives wxopenId.
        Map<String, Object> param_req = new HashMap<>();
        Map<String, Object> param_comm = JfUtility.getCommMap(this);
        param_comm.put("thirdType", loginType);
        param_req.put("comm", param_comm);
        //昵称
        param_req.put("nickName", name);
        //头像URL
        param_req.put("headImage", iconUrl);
        //第三方唯一标识
        if (loginType == 1) {
            param_req.put("xlUid", openId);
        } else if (loginType == 2) {
            param_req.put("qqopenId", openId);
        } else {
            param_req.put("wxopenId", openId);
        }
        Disposable disposable = EasyHttp.post("user/thridLogin")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(param_req))
                .execute(new SimpleCallBack<ThreeLoginResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(ThreeLoginResult result) {
                        // Stores fewer keys than login(): no username or phone, and face is the
                        // iconUrl passed in, not a value from the response.
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "apptoken", result.getLoginRandom());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "userid", result.getUser().getUid());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "nickname", result.getUser().getNickName());
                        SharedPrefusUtil.putValue(LoginActivity.this, "User",
                                "face", iconUrl);
                        EventBus.getDefault().post(new CEvent.RefrashTeacher("onRefeash",0));
                        finish();
                    }
                });
        disposables.add(disposable);

    }




    /**
     * Countdown that locks tvSend after a captcha has been sent, by relabelling it each second and
     * restoring it at the end.
     */
    class CaptchaTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59999 ms left shows 59 before the resend
            // suffix. tvSend is disabled on every tick because the phone field's listener can
            // enable it in between.
            tvSend.setText((millisUntilFinished / 1000) + "s重新发送");
            tvSend.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // Restores the original label and makes tvSend clickable again.
            tvSend.setText("获取短信验证码");
            tvSend.setEnabled(true);
        }
    }

    /**
     * Receives the result of getPlatformInfo. onComplete saves the platform name under "platform",
     * picks the id from the profile map and passes name, iconurl, the id and gender to
     * thirdPartyLogin. onError and onCancel show a toast and close the loading dialog.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            //授权平台
            SharedPrefusUtil.putValue(LoginActivity.this, "User",
                    "platform", platform.toString());
            String openId = null;
            // Switches on the enum's toString(): WeChat and QQ read unionid and SINA reads uid.
            // Any other platform leaves openId null, and it is passed on as null.
            switch (platform.toString()) {
                case "WEIXIN":
                    openId = data.get("unionid");
                    break;
                case "QQ":
                    openId = data.get("unionid");
                    break;
                case "SINA":
                    openId = data.get("uid");
                    break;
                default:
                    break;
            }
            thirdPartyLogin(data.get("name"),
                    data.get("iconurl"),
                    openId,
                    data.get("gender"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_LONG).show();
            dismissDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI so the SDK can deliver the authorization
        // result to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
