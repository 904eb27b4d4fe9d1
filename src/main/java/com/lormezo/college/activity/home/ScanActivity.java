/*
 * Runs a camera QR scanner, sends each scanned code to the server, and shows the matching screen
 * or dialog based on the reply. Each result from zxingview goes to handleScanResult, which first
 * checks login and then routes on the code's first four characters. The code is posted either by
 * sendSweepCode or by sendSweepCodeWithFlag, with or without a flag. Confirming the arrival dialog
 * re-sends the same code with flag "1", and that reply opens the sign-in dialog. Nearly every
 * result path restarts spotting two seconds later through restartScanDelayed, while brightness
 * callbacks fade a torch toggle in and out.
 */
package com.lormezo.college.activity.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.ScanQrcodeResult;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.CloseActivityUtil;
import com.lormezo.college.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements QRCodeView.Delegate so that zxingview, once setDelegate runs in initView, delivers
 * scan results and ambient-brightness changes to this activity.
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.zxingview)
    ZXingView zxingview;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.check_light)
    CheckBox checkLight;
    @BindView(R.id.ll_light)
    LinearLayout llLight;
    /**
     * Each builder is created on first use and then reused; the show methods reset its message,
     * buttons or view before every create, so each dialog is built fresh.
     */
    private AlertDialog.Builder arriveDialogBuilder;
    private AlertDialog.Builder offlineDialogBuilder;
    private AlertDialog.Builder signInDialogBuilder;
    private AlertDialog signInDialog;
    /**
     * Time in milliseconds of the last brightness callback that was acted on; callbacks arriving
     * within 500 ms of it are dropped.
     */
    long lastFlashToggleTime = 0; // 上次处理环境光变化的时间
    /**
     * Set only by the torch toggle click; while it is true a brighter reading does not fade the
     * toggle out, so the control stays visible while the torch is lit.
     */
    private boolean flashOn = false; // 闪光灯状态（手动控制）
    /**
     * Cleared in initData when the device has no camera flash, after which brightness callbacks do
     * nothing at all.
     */
    private boolean hasFlash = true; // 是否支持闪光灯
    /**
     * Every request Disposable is appended here and kept until onDestroy cancels them all.
     */
    private List<Disposable> pendingRequests = new ArrayList<>();
    private AlertDialog arriveDialog;
    /**
     * Holds "0" or "1" and is set just before each flagged request; the response handler reads the
     * flag parameter it captured, not this field.
     */
    private String sweepFlag = "0";
    /**
     * Built in initData, where listeners make llLight visible when the fade-in starts and GONE
     * when the fade-out ends.
     */
    private Animation fadeInAnim, fadeOutAnim; // 透明度动画（淡入 淡出）

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_scan);
    }

    @Override
    public void initView() {
        // Sets viewTop to full width and to the status-bar height that JfUtility reports.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        // Without this delegate no scan or brightness callbacks reach the activity.
        zxingview.setDelegate(this);
        CloseActivityUtil.getInstance().addActivity(this);
    }

    @Override
    public void initData() {
        // With no flash feature, hasFlash stays false for the life of the activity.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) hasFlash = false;
        fadeInAnim = AnimationUtil.fadeinAnim();
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llLight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeOutAnim = AnimationUtil.fadeoutAnim();
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE at the end matters, because the brightness handler fades in only when
                // llLight is not VISIBLE.
                llLight.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void initListener() {
        // The torch state is kept with isSelected rather than the CheckBox checked state, and
        // flashOn mirrors it for the brightness handler.
        checkLight.setOnClickListener(view -> {
            if (checkLight.isSelected()) {
                flashOn = false;
                checkLight.setSelected(false);
                zxingview.closeFlashlight();
                checkLight.setText("轻触照亮");
            } else {
                flashOn = true;
                checkLight.setSelected(true);
                zxingview.openFlashlight();
                checkLight.setText("轻触关闭");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens here and closes in onStop, so each return to the foreground reopens it
        // and starts spotting.
        zxingview.startCamera();
        zxingview.startSpot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms spotting whenever the activity returns to the front, for example after a screen
        // opened from a scan result is closed.
        zxingview.startSpot();
    }

    @Override
    protected void onStop() {
        // Stops the camera before the framework's onStop runs.
        zxingview.stopCamera();
        super.onStop();
    }

    /**
     * 根据二维码前缀分发处理
     */
    private void handleScanResult(String result) {
        // When not logged in, the login screen opens and spotting is not restarted here; onStart
        // and onResume restart it when the user comes back.
        if (!JfUtility.isLogin()) {
            navigateTo(LoginDialogActivity.class);
        } else {
            // Takes the first four characters, so "2:1:abc" gives "2:1:"; a shorter string such as
            // "ab" is compared whole and falls through to the toast branch.
            String sweepCode = result.length() >= 4 ? result.substring(0, 4) : result;
            if (sweepCode.equals("1:0:")) {
                if (!JfUtility.isLogin()) {
                    navigateTo(LoginDialogActivity.class);
                } else {
                    // The loading dialog appears only on this branch, and both callbacks in
                    // sendSweepCode dismiss it.
                    showLoadingDialog("已扫描,请稍候", true);
                    sendSweepCode(result);
                }
            } else if (sweepCode.equals("2:1:")) {
                // This prefix sends flag "0", which leads to the offline or arrival dialog; "2:0:"
                // sends flag "1", which goes straight to the sign-in success dialog.
                sweepFlag = "0";
                sendSweepCodeWithFlag(result, sweepFlag);
            } else if (sweepCode.equals("2:0:")) {
                sweepFlag = "1";
                sendSweepCodeWithFlag(result, sweepFlag);
            } else {
                // An unknown prefix shows the raw text and restarts spotting at once, with no
                // two-second delay.
                showToast(result);
                zxingview.startSpot();
            }
        }
    }

    /**
     * 上报扫描二维码
     */
    private void sendSweepCode(String result) {
        // The body is a single form parameter "data" holding JSON of the comm map plus the scanned
        // text, shaped like {"comm":{...},"sweep":"1:0:..."}.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("sweep", result);
        Disposable request = EasyHttp.post("sweepa/sweepCode")
                .baseUrl("https://www.campus-server.example/timeKnowledge/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<ScanQrcodeResult>() {
                    @Override
                    public void onSuccess(ScanQrcodeResult scanQrcodeResult) {
                        handleSweepResult(scanQrcodeResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Closes the loading dialog opened in handleScanResult before showing the
                        // error.
                        dismissDialog();
                        showToast(e.getMessage());
                        restartScanDelayed();
                    }

                    private void handleSweepResult(ScanQrcodeResult result) {
                        dismissDialog();
                        // Login is checked again after the reply; if it no longer holds, nothing
                        // opens, but scanning still restarts.
                        if (JfUtility.isLogin()) {
                            Bundle bundle = new Bundle();
                            // Passes the sweep value from the server reply, not the scanned text,
                            // to ConfirmLoginActivity.
                            bundle.putString("sweep", result.getSweep());
                            navigateTo(ConfirmLoginActivity.class, bundle);
                        }
                        restartScanDelayed();
                    }
                });
        pendingRequests.add(request);
    }

    /**
     * 带标记上报扫描二维码
     */
    public void sendSweepCodeWithFlag(String sweep, String flag) {
        // Posts to the same endpoint as sendSweepCode with an extra "flag" entry in the JSON, and
        // shows no loading dialog.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("sweep", sweep);
        map.put("flag", flag);
        Disposable request = EasyHttp.post("sweepa/sweepCode")
                .baseUrl("https://www.campus-server.example/timeKnowledge/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<ScanQrcodeResult>() {
                    @Override
                    public void onSuccess(ScanQrcodeResult scanQrcodeResult) {
                        handleSweepResult(scanQrcodeResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        restartScanDelayed();
                    }

                    private void handleSweepResult(ScanQrcodeResult result) {
                        // Flag "0" with reply code "30002" opens the offline dialog, flag "0" with
                        // any other code opens the arrival prompt, and flag "1" always opens the
                        // sign-in dialog.
                        if (flag.equals("0")) {
                            if (result.getCode().equals("30002")) {
                                showOfflineDialog(result);
                            } else {//到达 已到达提示
                                showArriveDialog(sweep);
                            }
                        } else {//到达 签到成功提示
                            showSignInSuccessDialog(result);
                        }
                    }
                });
        pendingRequests.add(request);
    }

    /**
     * 弹窗 到达
     */
    private void showArriveDialog(String sweep) {
        // The builder keeps its setters between calls, so message and buttons are set again each
        // time before create.
        if (arriveDialogBuilder == null) {
            arriveDialogBuilder = new AlertDialog.Builder(this);
        }
        arriveDialogBuilder.setMessage("确定已到达现场");
        // Confirming re-sends the same code with flag "1"; its reply then opens the sign-in
        // success dialog.
        arriveDialogBuilder.setPositiveButton("确定", (dialogInterface, i) -> {
            sweepFlag = "1";
            sendSweepCodeWithFlag(sweep, sweepFlag);
            dialogInterface.dismiss();
        });
        arriveDialogBuilder.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
        arriveDialog = arriveDialogBuilder.create();
        // The dismiss listener runs for either button or any other dismissal, so scanning restarts
        // two seconds later even while the flag "1" request is still in flight.
        arriveDialog.setOnDismissListener(dialog -> restartScanDelayed());
        arriveDialog.show();
    }

    /**
     * 弹框 确认后打开线下课程详情
     */
    private void showOfflineDialog(ScanQrcodeResult result) {
        if (offlineDialogBuilder == null) {
            offlineDialogBuilder = new AlertDialog.Builder(this);
        }
        // The message text is the sweep field from the server reply.
        offlineDialogBuilder.setMessage(result.getSweep());
        offlineDialogBuilder.setPositiveButton("确定", (dialogInterface, i) -> {
            Bundle bundle = new Bundle();
            // Passes the reply's kid value to OfflineDetailActivity under the key "kid".
            bundle.putString("kid", result.getKid());
            navigateTo(OfflineDetailActivity.class, bundle);
            dialogInterface.dismiss();
        });
        offlineDialogBuilder.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        AlertDialog dialog = offlineDialogBuilder.create();
        dialog.setOnDismissListener(dia -> restartScanDelayed());
        dialog.show();
    }

    /**
     * 弹窗 签到成功
     */
    private void showSignInSuccessDialog(ScanQrcodeResult result) {
        ImageView ivGif = null, ivCancel = null;
        TextView tvContent = null, tvNum = null;
        if (signInDialogBuilder == null) {
            // Uses R.style.dialog for the builder; later calls reuse this builder.
            signInDialogBuilder = new AlertDialog.Builder(this, R.style.dialog);
        }
        // A new view is inflated for each dialog, since a view can only be attached to one dialog
        // at a time.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_in_success, null);
        ivGif = view.findViewById(R.id.iv_gif);
        ivCancel = view.findViewById(R.id.iv_cancel);
        tvContent = view.findViewById(R.id.tv_content);
        tvNum = view.findViewById(R.id.tv_number);
        Glide.with(this).load(R.drawable.check_in_gif).into(ivGif);
        signInDialogBuilder.setView(view);
        // The click reads the signInDialog field, which is assigned below before show, so at click
        // time it refers to this dialog.
        ivCancel.setOnClickListener(v -> {
            signInDialog.dismiss();
        });
        tvContent.setText(result.getSweep());
        // With an orderNum of 3 this shows "（共计3张票）".
        tvNum.setText("（共计" + result.getOrderNum() + "张票）");
        signInDialog = signInDialogBuilder.create();
        signInDialog.setOnDismissListener(dialogInterface -> restartScanDelayed());
        signInDialog.show();
    }

    /**
     * 延迟重设二维码刷新页面
     */
    public void restartScanDelayed() {
        // Each call posts its own restart 2000 ms later; several calls in a row each call
        // startSpot once.
        new Handler().postDelayed(() -> {
            zxingview.startSpot();
        }, 2000);
    }

    /**
     * 扫码结果返回结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        handleScanResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * 扫码过程中环境光发生变化调用该方法
     *
     * @param dark 环境是否较暗，true : 变暗，false : 环境改善
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean dark) {
        // Nothing here runs when the device has no flash.
        if (hasFlash) {
            // When lastFlashToggleTime is 1000, a callback at 1300 is dropped and one at 1600 is
            // handled and becomes the new mark.
            if (System.currentTimeMillis() - lastFlashToggleTime < 500) return;
            lastFlashToggleTime = System.currentTimeMillis();
            // View changes are posted to the UI thread with runOnUiThread.
            runOnUiThread(() -> {
                // Cancels any fade still running so the newest reading decides what is shown.
                llLight.clearAnimation();
                if (dark) {
                    if (llLight.getVisibility() != View.VISIBLE) {
                        // Made VISIBLE before the fade-in starts, so the animation plays on a
                        // shown view.
                        llLight.setVisibility(View.VISIBLE);
                        llLight.startAnimation(fadeInAnim);
                    }
                } else {
                    // Fades out only when the toggle is shown and the torch is off, so a lit torch
                    // keeps its switch on screen.
                    if (llLight.getVisibility() == View.VISIBLE && !flashOn) {
                        llLight.startAnimation(fadeOutAnim);
                    }
                }
            });
        }
    }

    /**
     * 返回键刷新二维码
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // startSpot is called after super.onBackPressed has run.
        zxingview.startSpot();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view first; after super.onDestroy, every request still held in
        // pendingRequests is cancelled.
        zxingview.onDestroy();
        super.onDestroy();
        for (Disposable request : pendingRequests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
