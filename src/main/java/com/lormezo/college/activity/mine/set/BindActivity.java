/*
 * Manages which sign-in methods are linked to the account: phone, WeChat, QQ and Weibo. onResume
 * rebuilds the rows and the bound flags from MMKV keys, and a non-empty stored id counts as bound.
 * Tapping an unbound platform row starts a UMeng authorization, and authListener turns the result
 * into a uid for bindThirdAccount. Tapping a bound row can open the confirm dialog, whose OK
 * button calls unbindThirdAccount. Both requests post JSON and, on success, update the row text,
 * the flag and the stored id, while thirdType carries the chosen platform from the click to the
 * request and its callback.
 */
package com.lormezo.college.activity.mine.set;

import android.app.AlertDialog;
import android.content.Intent;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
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
 * 绑定
 */

public class BindActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.ll_ten_ark_no)
    LinearLayout llTenArkNo;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wb)
    LinearLayout llWb;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.tv_ten_ark_no)
    TextView tvTenArkNo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_wb)
    TextView tvWb;
    @BindView(R.id.ll_reset_pwd)
    LinearLayout llResetPwd;
    @BindView(R.id.iv_next)
    ImageView ivNext;

    /**
     * Every request subscription started here is kept so onDestroy can cancel any that are still
     * running.
     */
    private List<Disposable> disposables = new ArrayList();
    private MMKV kv;
    /**
     * Platform of the last tapped row: 1 is Weibo (SINA), 2 is QQ, 3 is WeChat, and it stays 0
     * until a platform row is tapped. The request callbacks read it when they run, so it holds
     * whatever row was tapped most recently.
     */
    private int thirdType = 0;
    /**
     * These flags decide whether a row tap binds or offers to unbind. onResume only ever sets the
     * platform flags to true, and a successful unbind sets them back to false.
     */
    private boolean wxBound = false;
    private boolean qqBound = false;
    private boolean wbBound = false;
    private boolean phoneBound = false;
    private AlertDialog unbindDialog;
    private AlertDialog unbindTipDialog;
    private UMShareAPI shareApi;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bind);

    }

    @Override
    public void initData() {
        // The default MMKV instance is shared by every method below and holds the phone, the
        // platform ids and their display names.
        kv = MMKV.defaultMMKV();
        shareApi = UMShareAPI.get(this);

        tvTenArkNo.setText(kv.decodeString("tenArk"));
    }

    /**
     * Both dialogs are built once here and reused. The first confirms an unbind, and the second,
     * titled as unable to unbind, offers a button that opens BindPhoneActivity.
     */
    @Override
    public void initViews() {
        // 弹窗提示取消绑定操作
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("确定解绑帐号？");
        //点击按钮时
        builder.setPositiveButton("确定", (dialog, which) -> {
            unbindThirdAccount();
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        unbindDialog = builder.create();

        // 提示解绑前需绑定手机
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1.setTitle("无法解除绑定");
        builder1.setMessage("帐号解绑必须绑定手机");
        //点击按钮时
        builder1.setPositiveButton("绑定手机", (dialog, which) -> {
            navigateTo(BindPhoneActivity.class);
            dialog.dismiss();
        });
        builder1.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        unbindTipDialog = builder1.create();
    }

    @Override
    public void initListener() {

    }

    /**
     * Handles taps on the rows. ll_ten_ark_no is wired to this method but has no case in the
     * switch, so tapping it does nothing.
     */
    @OnClick({R.id.ll_ten_ark_no, R.id.ll_phone, R.id.ll_wx, R.id.ll_qq, R.id.ll_wb, R.id.ll_reset_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_phone:
                //手机绑定
                navigateTo(BindPhoneActivity.class);
                break;
            case R.id.ll_wx:
                //微信绑定
                thirdType = 3;
                if (!wxBound) {
                    if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        //邦定
                        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                        showLoadingDialog("请稍候...", true);
                    } else {
                        showToast("未安装微信");
                    }
                } else {
                    // 当微信已经绑定时，解绑微信
                    // 当微信不是唯一解绑方式时，弹窗
                    if (wbBound || qqBound || phoneBound) unbindDialog.show();
                }
                break;
            case R.id.ll_qq:
                //qq绑定
                thirdType = 2;
                if (!qqBound) {
                    if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                        //邦定
                        shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                        showLoadingDialog("请稍候...", true);

                    } else {
                        showToast("未安装QQ");
                    }
                } else {
                    // 当QQ已经绑定时，解绑
                    // 当QQ不是唯一解绑方式时，弹窗
                    if (wbBound || wxBound || phoneBound) unbindDialog.show();
                }
                break;
            case R.id.ll_wb:
                //wb绑定
                thirdType = 1;
                if (!wbBound) {
                    if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                        //邦定
                        shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                        showLoadingDialog("请稍候...", true);
                    } else {
                        showToast("未安装新浪微博");
                    }
                } else {
                    // 当微博已经绑定时，解绑
                    // 当微博不是唯一解绑方式时，弹窗
                    if (qqBound || wxBound || phoneBound) unbindDialog.show();
                }
                break;
            case R.id.ll_reset_pwd:
                //重置密码
                navigateTo(ResetPwdActivity.class);
                break;
        }
    }

    /**
     * Builds {comm: common fields plus thirdType, login: {openId for the platform}} and posts it
     * as the data parameter. The key follows thirdType; for example, 1 sends xlopenId with the
     * stored wbid value. Any other value leaves login empty.
     */
    private void unbindThirdAccount() {

        HashMap map = new HashMap();


        HashMap commMap = JfUtility.getCommMap(this);
        map.put("comm", commMap);
        //login
        HashMap loginMap = new HashMap();
        map.put("login", loginMap);

        commMap.put("thirdType", thirdType);
        switch (thirdType) {
            case 1:
                loginMap.put("xlopenId", kv.decodeString("wbid"));
                break;
            case 2:
                loginMap.put("qqopenId", kv.decodeString("qqid"));
                break;
            case 3:
                loginMap.put("wxopenId", kv.decodeString("wxid"));
                break;
        }

        Disposable d = EasyHttp.post("usera/unbindThirdNum")
                .baseUrl("https://www.server.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failure only shows the error message, so the row, the flag and the
                        // stored id keep their bound state.
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Storing an empty string as the id is what makes onResume treat the
                        // platform as unbound next time.
                        switch (thirdType) {
                            case 1:
                                tvWb.setText("未绑定");
                                wbBound = false;
                                kv.encode("wbid", "");
                                break;
                            case 2:
                                tvQq.setText("未绑定");
                                qqBound = false;
                                kv.encode("qqid", "");
                                break;
                            case 3:
                                tvWx.setText("未绑定");
                                wxBound = false;
                                kv.encode("wxid", "");
                                break;
                        }


                    }
                });
        disposables.add(d);

    }

    /**
     * 绑定第三方账号
     *
     * @param thirdUid 账号唯一识别ID,uid
     */
    private void bindThirdAccount(String thirdName, String thirdUid) {

        // The payload is {comm: common fields plus thirdType and thirdName, thirdUid: uid}, with
        // thirdUid beside comm rather than inside a login map. thirdUid is null when authListener
        // found no matching key.
        HashMap map = new HashMap();


        HashMap commMap = JfUtility.getCommMap(this);
        map.put("comm", commMap);
        commMap.put("thirdType", thirdType);
        commMap.put("thirdName", thirdName);
        map.put("thirdUid", thirdUid);

        Disposable d = EasyHttp.post("usera/bindThirdNum")
                .baseUrl("https://www.server.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Closes the loading dialog opened by the row tap.
                        dismissDialog();

                        // Example: for QQ (2), the row shows the nickname, qqBound turns true and
                        // the uid is stored under qqid, so a later onResume also sees QQ as bound.
                        switch (thirdType) {
                            case 1:
                                tvWb.setText(thirdName);
                                wbBound = true;
                                kv.encode("wbid", thirdUid);
                                break;
                            case 2:
                                tvQq.setText(thirdName);
                                qqBound = true;
                                kv.encode("qqid", thirdUid);
                                break;
                            case 3:
                                tvWx.setText(thirdName);
                                wxBound = true;
                                kv.encode("wxid", thirdUid);
                                break;
                        }


                    }
                });
        disposables.add(d);

    }


    /**
     * Receives the result of getPlatformInfo. Results that come back through onActivityResult
     * reach it only because that method forwards them to the SDK.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
            Toast.makeText(BindActivity.this, "授权成功", Toast.LENGTH_LONG).show();
            // Saves the name of the platform just authorized under the platform key.
            MMKV.defaultMMKV().encode("platform", media.toString());
            String uid = null;
            // The bind id comes from unionid for WEIXIN and QQ and from uid for SINA, and any
            // other platform leaves it null. The name entry becomes the nickname shown on the row.
            switch (media.toString()) {
                case "WEIXIN":
                    uid = map.get("unionid");
                    break;
                case "QQ":
                    uid = map.get("unionid");
                    break;
                case "SINA":
                    uid = map.get("uid");
                    break;
            }
            bindThirdAccount(map.get("name"), uid);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(BindActivity.this, "授权失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            // Error and cancel both close the loading dialog so the screen is usable again.
            dismissDialog();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(BindActivity.this, "取消授权", Toast.LENGTH_LONG).show();
            dismissDialog();

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the UMeng SDK can finish authorizing and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 每次显示时，检测绑定状态
        String phone = kv.decodeString("phone");

        if (TextUtils.isEmpty(phone)) {
            tvPhone.setText("未绑定");
            llPhone.setEnabled(true);
            ivNext.setVisibility(View.VISIBLE);
            llResetPwd.setEnabled(false);
            llResetPwd.setVisibility(View.GONE);
            phoneBound = false;
        } else {
            phoneBound = true;
            tvPhone.setText(phone);
            ivNext.setVisibility(View.GONE);
            llPhone.setEnabled(false);
            llResetPwd.setEnabled(true);
            llResetPwd.setVisibility(View.VISIBLE);
        }
        // A platform row shows the nickname from its name key only when its id key is non-empty.
        if (!TextUtils.isEmpty(kv.decodeString("wxid"))) {
            tvWx.setText(kv.decodeString("wxname"));
            wxBound = true;
        }
        if (!TextUtils.isEmpty(kv.decodeString("qqid"))) {
            tvQq.setText(kv.decodeString("qqname"));
            qqBound = true;
        }
        if (!TextUtils.isEmpty(kv.decodeString("wbid"))) {
            tvWb.setText(kv.decodeString("wbname"));
            wbBound = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each tracked request so no callback updates views after the activity is
        // destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
