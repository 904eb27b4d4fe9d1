/*
 * Shows the login entry dialog, which leads to phone login, registration, the user agreement, or
 * third-party login through UMShareAPI. Tapping a platform icon first checks that the app is
 * installed, records loginType, then asks the SDK for platform info. The result arrives in
 * authListener.onComplete, which picks the id field for that platform and calls thirdPartyLogin.
 * thirdPartyLogin posts the identity and profile to the server and, on success, registers push,
 * stores the session in MMKV and closes the dialog. onActivityResult must forward to UMShareAPI
 * for those callbacks to arrive, and onResume closes the dialog once JfUtility.isLogin reports a
 * session, such as after returning from phone login.
 */
package com.lormezo.college.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.Guideline;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.XieYiActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.jpush.PushManager;
import com.lormezo.college.result.LoginResult;
import com.lormezo.college.utils.JfUtility;
import com.tencent.mmkv.MMKV;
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

/**
 * 登录对话框页面
 */
public class LoginDialogActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_we_chat)
    ImageView ivWeChat;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.ll_xieyi)
    LinearLayout llXieyi;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.guide)
    Guideline guide;
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Set just before each getPlatformInfo call and read later by thirdPartyLogin as thirdType;
     * stays 0 until a platform is chosen.
     */
    private int loginType = 0;
    private UMShareAPI shareApi;
    private MMKV storage;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_dialog);
    }

    @Override
    public void initView() {
        storage = MMKV.defaultMMKV();
        shareApi = UMShareAPI.get(this);
        ivClose.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivWeChat.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Drops the phone number FindPwdActivity saved on pause, so a new flow starting here does
        // not prefill an old number.
        storage.remove("TRMPORARY_PHONE");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_login:
                navigateTo(MobileLoginActivity.class);
                break;
            case R.id.tv_register:
                navigateTo(MobileRegisterActivity.class);
                break;
            case R.id.tv_xieyi:
                bundle = new Bundle();
                bundle.putString("filename", "user.html");
                navigateTo(XieYiActivity.class, bundle);
                break;
            case R.id.iv_we_chat:
                // Checks that the app is installed before calling the SDK; if it is missing, only
                // a toast is shown.
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    // Must be set before getPlatformInfo, because the asynchronous callback
                    // reaches thirdPartyLogin, which reads this field.
                    loginType = 3;
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    // This loading dialog is cancelable; authListener dismisses it on error or
                    // cancel.
                    showLoadingDialog("请稍候...", true);
                } else {
                    showToast("未安装微信");
                }
                break;
            case R.id.iv_qq:
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    loginType = 2;
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                    showLoadingDialog("请稍候...", true);
                } else {
                    showToast("未安装QQ");
                }
                break;
            case R.id.iv_weibo:
                if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                    loginType = 1;
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                    showLoadingDialog("请稍候...", true);
                } else {
                    showToast("未安装新浪微博");
                }
                break;
        }
    }


    /**
     * 第三方登录
     * @param name 名字
     * @param iconurl 头像字段
     * @param openid openid
     * @param sex 性别
     */
    private void thirdPartyLogin(String name, String iconurl, String openid, String sex) {
        Map<String, Object> maps = new HashMap<>();
        HashMap<String, Object> comm = JfUtility.getCommMap(this);
        // comm carries the third-party identity (thirdType, thirdUid, thirdName), and regist
        // carries the profile used for the account.
        comm.put("thirdType", loginType);
        comm.put("thirdUid", openid);
        maps.put("comm", comm);
        // Adding to comm after it was put into maps still works, because maps holds the same map
        // object.
        comm.put("thirdName", name);
        Map<String, Object> regist = new HashMap<>();
        maps.put("regist", regist);
        regist.put("nickName", name);
        regist.put("headImage", iconurl);
        Disposable disposable = EasyHttp.post("logina/thridLogin")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(maps))
                .execute(new SimpleCallBack<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginSuccess(loginResult);
                    }

                    private void handleLoginSuccess(LoginResult loginResult) {
                        PushManager.PushParams p = new PushManager.PushParams();
                        p.setPushType(2);
                        p.setToken(loginResult.getLoginRandom());
                        p.setEnabled(true);
                        PushManager.getInstance().register(getApplicationContext(), PushManager.LOGIN_PUSH, p);
                        // The server's userName is stored as "phone", matching the key the phone
                        // login and password reset use.
                        storage.encode("phone", loginResult.getUser().getUserName());
                        // The openid from the method parameter is stored as well, which the other
                        // login paths here do not do.
                        storage.encode("openid", openid);
                        storage.encode("apptoken", loginResult.getLoginRandom());
                        storage.encode("nickname", loginResult.getUser().getNickName());
                        storage.encode("face", loginResult.getUser().getHeadImage());
                        storage.encode("userid", loginResult.getUser().getUid());
                        storage.encode("mongoid", loginResult.getUser().getMongoId());
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }
                });
        disposables.add(disposable);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginDialogActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            // Records which platform authorized, as the SHARE_MEDIA name.
            MMKV.defaultMMKV().encode("platform", platform.toString());
            String idStr = null;
            // WEIXIN and QQ take "unionid" and SINA takes "uid"; any other platform leaves idStr
            // null, which is still passed on as thirdUid.
            switch (platform.toString()) {
                case "WEIXIN":
                    idStr = data.get("unionid");
                    break;
                case "QQ":
                    idStr = data.get("unionid");
                    break;
                case "SINA":
                    idStr = data.get("uid");
                    break;
            }
            // The SDK's "gender" value is passed as the sex argument.
            thirdPartyLogin(data.get("name"), data.get("iconurl"), idStr, data.get("gender"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginDialogActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginDialogActivity.this, "取消授权", Toast.LENGTH_LONG).show();
            dismissDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding the result, UMShareAPI would never deliver onComplete, onError or
        // onCancel to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from MobileLoginActivity or MobileRegisterActivity with a session in place
        // closes this dialog automatically.
        if (JfUtility.isLogin()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation; doing it in this override covers every path
        // out: close, third-party success and onResume.
        overridePendingTransition(0, 0);
    }
}
