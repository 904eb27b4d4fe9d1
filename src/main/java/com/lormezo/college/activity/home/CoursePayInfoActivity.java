/*
 * Shows a course order before payment and hands it to WeChat Pay or Alipay. On start, loadPayInfo
 * posts the course id from the intent extras to create an order and fills the views. When the
 * order's pay type is "ali" or "wx", it also calls queryPayStatus to fetch orderStatus. Tapping
 * the submit row checks orderStatus, then opens a dialog whose choice calls payWithWeChat or
 * payWithAlipay, and both of these need payInfo from the first request. Alipay results come back
 * through payHandler on the main thread, a PaySus event received in OnEvent closes the screen, and
 * onDestroy cancels every request kept in disposables.
 */
package com.lormezo.college.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.AliPayResult;
import com.lormezo.college.result.PayInfoResult;
import com.lormezo.college.result.WxPayResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.alipayutils.AuthResult;
import com.lormezo.college.utils.alipayutils.PayResult;
import com.lormezo.college.view.TypeHintDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 课程购买详情请求
 */
public class CoursePayInfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_buyid)
    TextView tvBuyid;
    @BindView(R.id.iv_order_face)
    ImageView ivOrderFace;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;

    /**
     * Read in initData, and loadPayInfo takes the course id from its "id" key, so the screen must
     * be started with that extra.
     */
    private Bundle extras;
    /**
     * Labels shown in the payment dialog. The dialog callback in onViewClicked switches on these
     * exact strings, so a changed label needs the matching case changed too.
     */
    List<String> payMethods = new ArrayList<>();
    /**
     * Holds the Disposable of every request started here so onDestroy can cancel those still
     * running. Entries are never removed, so the list grows by one per request.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Created once here and used only by payWithWeChat to send the PayReq.
     */
    private IWXAPI wxApi;
    /**
     * Order returned by buyClass/addOrder. It stays null until that request succeeds, and the pay
     * and status-query methods read its order number.
     */
    private PayInfoResult payInfo;
    /**
     * Last status from queryPayStatus. It is null when no query was made (pay type "none" or any
     * other value) or the query has not returned, and then the submit tap goes straight to the
     * dialog.
     */
    private OrderStatus orderStatus;

    @Override
    public void initView() {
        setContentView(R.layout.activity_course_pay_info);
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        payMethods.add("微信支付");
        payMethods.add("支付宝支付");
        // The same app id string is set on each PayReq in payWithWeChat, and the two must match.
        wxApi = WXAPIFactory.createWXAPI(CoursePayInfoActivity.this, "YOUR_WX_APP_ID");
        // The progress view is dismissed when loadPayInfo completes.
        showProgress(true, "");
        // Pairs with the unregister in onDestroy, and OnEvent needs it to receive PaySus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        // Starts the only request made on open; the order it returns feeds every later step.
        loadPayInfo();
    }

    @Override
    public void initOthers() {

    }

    @Subscribe
    public void OnEvent(CEvent.PaySus paySus) {

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each request still in flight so its callback is no longer delivered to the
        // destroyed activity.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ll_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_submit:
                // getStatus maps null to "", so these comparisons cannot throw. Status "1" shows
                // the already-bought toast and "5" the order-error toast, and both close the
                // screen without opening the dialog.
                if (orderStatus != null && orderStatus.getStatus().equals("1")) {
                    showToast("课程已购买，无须重复购买");
                    finish();
                    return;
                } else if (orderStatus != null && orderStatus.getStatus().equals("5")) {
                    showToast("当前订单异常，请重试");
                    finish();
                    return;
                }
                // The dialog is built only when ButtonUtils.isFastDoubleClick returns false for
                // llSubmit.
                if (!ButtonUtils.isFastDoubleClick(llSubmit)) {
                    TypeHintDialog typeHintDialog = new TypeHintDialog(this, R.style.dialog,
                            (dialog, status, payMethod) -> {
                        // Nothing happens when the dialog reports status false.
                        if (status) {
                            // payInfo is still null when loadPayInfo failed or has not returned,
                            // and both pay methods read its order number.
                            if (payInfo == null) {
                                showToast("当前订单异常，请重试");
                                return;
                            }
                            // An unknown label falls to default and starts no payment.
                            switch (payMethod) {
                                case "微信支付":
                                    payWithWeChat();
                                    break;

                                case "支付宝支付":
                                    payWithAlipay();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }, payMethods, "请选择付款方式");
                    typeHintDialog.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay() {
        // The request body is one "data" parameter holding this map as JSON; every request in this
        // class uses the same shape.
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("comm", JfUtility.getCommMap(this));
        parms.put("orderNumber", payInfo.getOrderNumber());
        Disposable d = EasyHttp.post("ali/app")
                .baseUrl("https://api.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(parms))
                .execute(new SimpleCallBack<AliPayResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AliPayResult aliPayResult) {
                        // orderInfo is passed unchanged to PayTask.payV2.
                        final String orderInfo = aliPayResult.getOrderInfo();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(CoursePayInfoActivity.this);
                                // payV2 blocks until the Alipay flow ends, so it runs on the
                                // thread started below rather than on the main thread. The true
                                // argument asks the SDK to show its loading view.
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                // what = 1 selects the payment branch of payHandler, which runs on
                                // the main thread where the toast and finish can be called.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
        disposables.add(d);
    }

    /**
     * 微信支付
     */
    private void payWithWeChat() {
        // Same body shape as the Alipay request; the reply carries the fields needed for a WeChat
        // PayReq.
        HashMap<String,Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("orderNumber", payInfo.getOrderNumber());
        Disposable d = EasyHttp.post("wx/app")
                .baseUrl("https://api.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<WxPayResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WxPayResult wxPayResult) {
                        // Copies each field of the server's order info into the PayReq. sendReq
                        // hands it to the WeChat app, and this class does not handle a result for
                        // it.
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WX_APP_ID";
                        request.partnerId = wxPayResult.getOrderInfo().getPartnerid();
                        request.prepayId = wxPayResult.getOrderInfo().getPrepayid();
                        request.packageValue = wxPayResult.getOrderInfo().getPackageX();
                        request.nonceStr = wxPayResult.getOrderInfo().getNoncestr();
                        request.timeStamp = wxPayResult.getOrderInfo().getTimestamp();
                        request.sign = wxPayResult.getOrderInfo().getSign();
                        wxApi.sendReq(request);
                    }
                });
        disposables.add(d);
    }

    /**
     * 请求支付信息
     */
    private void loadPayInfo() {
        // uid comes from the "User" preferences and is "" when no user id is stored; curriulumId
        // is the "id" extra.
        HashMap<String,Object> params = new HashMap<>();
        params.put("comm",JfUtility.getCommMap(this));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        params.put("curriulumId", extras.getString("id"));
        Disposable d = EasyHttp.post("buyClass/addOrder")
                .baseUrl("https://api.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<PayInfoResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        dismissProgressDelayed();
                    }

                    @Override
                    public void onSuccess(PayInfoResult result) {
                        // Stored first so that queryPayStatus, called below, can read its order
                        // number.
                        payInfo = result;
                        Glide.with(CoursePayInfoActivity.this)
                                .load(result.getCover())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.placeholder250_180)
                                        .error(R.drawable.placeholder250_180)
                                        .centerCrop())
                                .into(ivOrderFace);
                        tvBuyid.setText("购买账号：" + SharedPrefusUtil.getValue(CoursePayInfoActivity.this, "User", "nickname", ""));
                        tvOrderTitle.setText(result.getTitle());
                        // Prices are divided by 100.0 and shown with two decimals. For example, a
                        // realityPrice of 1990 shows "¥ 19.90" and an orderPrice of 5 shows
                        // "0.05".
                        tvMoney.setText("¥ " + new DecimalFormat("0.00").format(result.getRealityPrice() / 100.0));
                        tvPayMoney.setText(new DecimalFormat("0.00").format(result.getOrderPrice() / 100.0));

                        // Only "ali" and "wx" start a status query, each on its own endpoint.
                        // "none" and any other value leave orderStatus null.
                        switch (result.getPayType()) {
                            case "ali":
                                queryPayStatus("ali/query");
                                break;

                            case "wx":
                                queryPayStatus("wx/query");
                                break;

                            case "none":

                                break;
                            default:
                                break;
                        }
                        // Runs once the views are filled and the status query has been started,
                        // not after that query completes.
                        dismissProgressDelayed();
                    }
                });
        disposables.add(d);
    }

    /**
     * 请求付款状态
     */
    private void queryPayStatus(String s) {
        // s is the endpoint path, "ali/query" or "wx/query". payInfo is already set here because
        // loadPayInfo calls this only from onSuccess after assigning it.
        HashMap<String,Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        params.put("orderNumber", payInfo.getOrderNumber());
        Disposable d = EasyHttp.post(s)
                .baseUrl("https://api.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OrderStatus>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(OrderStatus status) {
                        // Read on the next submit tap. An error leaves the previous value in
                        // place.
                        orderStatus = status;
                    }
                });
        disposables.add(d);
    }

    /**
     * Built on the main thread as the activity is constructed, so handleMessage runs there even
     * though the Alipay result is sent from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" counts as success: it posts PaySus, shows the
                    // success toast and finishes. Every other status, including null, shows the
                    // cancel toast and leaves the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new CEvent.PaySus());
                        Toast.makeText(CoursePayInfoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CoursePayInfoActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();

                    if (TextUtils.equals(resultStatus1, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                        Toast.makeText(CoursePayInfoActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(CoursePayInfoActivity.this, "" + "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };

    /**
     * Reply body of queryPayStatus, of which only status is read.
     */
    class OrderStatus implements Serializable {

        private String status;

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
