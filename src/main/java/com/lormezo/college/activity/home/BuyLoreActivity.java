/*
 * Lets the user buy a knowledge series. initData reads the kid and bid extras and builds a
 * Checkout bound to this page's price, coupon and pay-method views. It then starts two requests at
 * once: the series header from knowledgea/commentInit and the order from knowledgea/addOrder. Taps
 * reach onViewClicked, which hands coupon choice and payment to the Checkout. onResume is
 * forwarded so that a return from a payment app queries the order, and onDestroy releases the
 * Checkout. OrderResult is the reply shape shared with the success page.
 */
package com.lormezo.college.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.mine.set.CouponActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.config.Constans;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.AliPayResult;
import com.lormezo.college.result.BuyLoreInfoResult;
import com.lormezo.college.result.WxPayResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.alipayutils.PayResult;
import com.lormezo.college.utils.JfUtility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pay page of a knowledge series (extras kid, bid from the detail page): its header, the price,
 * a coupon and WeChat or Alipay. The order steps are in {@link Checkout}, shared with the
 * offline-activity pay page.
 */
public class BuyLoreActivity extends BaseActivity {
    RelativeLayout titleBar;
    View viewLineTop;
    RoundedImageView ivImage;
    TextView tvNickname;
    LinearLayout llLv;
    TextView tvLoreName;
    TextView tvRmk1;
    TextView tvRmk2;
    TextView tvRmk3;
    View viewLineTwo;
    TextView tvAddPayType;
    ImageView ivCoupon;
    View viewLineThree;
    TextView tvAddCoupon;
    TextView tvPrice;
    TextView tvCouponPrice;
    View viewLineFour;
    TextView tvTotal;
    View viewLineFive;
    CheckBox cbAliBg;
    CheckBox cbWxBg;
    CheckBox cbTvWx;
    CheckBox cbTvAli;
    NestedScrollView nestedscrollview;
    ConstraintLayout ctBottom;
    TextView tvBuy;
    LinearLayout llLv2;
    TextView tvLv;
    TextView tvMoneySum;
    TextView tvXieyi;

    private String kid;
    /**
     * Null until the header reply arrives, so a coupon tap before then passes null as otherUid.
     */
    private String teacherUid;
    private Checkout checkout;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_buy_lore);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the page is started without extras, and this line then
        // throws, so callers must send kid.
        kid = extras.getString("kid");
        checkout = new Checkout(this, "1", kid, tvPrice, tvCouponPrice, tvTotal, tvMoneySum, tvAddCoupon, ivCoupon,
                cbWxBg, cbTvWx, cbAliBg, cbTvAli);
        // bid is set before order() because the order request reads it when it is called.
        checkout.bid = extras.getString("bid");
        // The header request and the order request run in parallel; neither waits for the other.
        loadInfo();
        checkout.order();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_coupon:
                checkout.pickCoupon(teacherUid);
                break;
            case R.id.tv_buy:
                // Drops a tap that ButtonUtils reports as a fast repeat on tvBuy.
                if (!ButtonUtils.isFastDoubleClick(tvBuy)) {
                    checkout.pay();
                }
                break;
        }
    }

    /** The series header: cover, teacher and grade, name, size, length and kind. */
    private void loadInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("kid", kid);
        // checkout.new is needed because Reply is an inner class of Checkout. Its errors show as a
        // toast, and the request is cancelled on release.
        checkout.post("knowledgea/commentInit", params, checkout.new Reply<BuyLoreInfoResult>() {
                    @Override
                    public void onSuccess(BuyLoreInfoResult result) {
                        teacherUid = result.getUid();
                        // The cover holds one or more urls joined by ';' and only the first is
                        // loaded, so "a.jpg;b.jpg" shows a.jpg.
                        Glide.with(BuyLoreActivity.this).load(result.getCover().split(";")[0]).into(ivImage);
                        tvNickname.setText(result.getTeacherName());
                        // Grades "1" to "3" pick one of three labels, and any other grade hides
                        // the whole grade row. A null grade throws NullPointerException here,
                        // because a switch on a String calls hashCode.
                        switch (result.getTeacherGrade()) {
                            case "1":
                                tvLv.setText("铜牌知识代言人");
                                break;
                            case "2":
                                tvLv.setText("银牌知识代言人");
                                break;
                            case "3":
                                tvLv.setText("金牌知识代言人");
                                break;
                            default:
                                llLv.setVisibility(View.GONE);
                                break;
                        }
                        tvLoreName.setText(result.getKnowName());
                        tvRmk1.setText("总内容：" + result.getChaptersNum() + "章" + result.getBeatsNum() + "小节");
                        // totalDuration is parsed as a long before DateUtil formats it. An empty
                        // or non-numeric value throws NumberFormatException inside the callback.
                        tvRmk2.setText("总时长：" + DateUtil.getFromMillisecond(Long.parseLong(result.getTotalDuration())));
                        // Serial "2" and "1" give two labels; any other value, null included,
                        // gives the third.
                        tvRmk3.setText("类型：系列知识 — " + ("2".equals(result.getSerial()) ? "完结" : "1".equals(result.getSerial()) ? "连载" : "非连载"));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkout.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because the Checkout registered with EventBus in its constructor and holds
        // requests and handler callbacks tied to this page.
        checkout.release();
    }

    /** Reply of knowledgea/addOrder and knowledgea/payQuery (amounts in fen; payStatus "1" unpaid, "3" paid). */
    public static class OrderResult {
        /**
         * The fields are only read through the getters; nothing here writes them, so they hold
         * whatever the parsed reply set.
         */
        private String orderNo;
        private String knowledgeName;
        private String orderAmount;
        private String couponAmount;
        private String payAmount;
        private String payStatus;

        public String getOrderNo() {
            return orderNo;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayStatus() {
            return payStatus;
        }
    }

    /**
     * The order and payment steps of a pay page (knowledge series kType "1", offline activity
     * kType "2"): the order with its count and coupon (knowledgea/addOrder), the coupon picker
     * (CouponActivity, answering with CEvent.transferCoupon), the pay-method boxes, WeChat
     * (knowledgea/wxPay and the OpenSDK) or Alipay (knowledgea/aliPay and PayTask), and the
     * payment query (knowledgea/payQuery) when the page comes back from paying; a paid order
     * opens BuySuccessActivity and posts CEvent.PaySus.
     */
    public static class Checkout {
        private static final String BASE_URL = "https://api.example/knowledge/";
        /**
         * Every request started by post goes into this list so release can cancel it; the list
         * only grows.
         */
        private final List<Disposable> requests = new ArrayList<>();
        private final BaseActivity activity;
        private final String kType;
        private final String kid;
        private final TextView tvPrice, tvCouponPrice, tvTotal, tvMoneySum, tvAddCoupon;
        private final ImageView ivCoupon;
        private final CheckBox cbWxBg, cbTvWx, cbAliBg, cbTvAli;
        private final IWXAPI wxApi;
        /**
         * Brings the Alipay result from the worker thread back to the main thread; release clears
         * any results still queued.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        public String bid;
        /**
         * Number of units ordered, sent with every addOrder call; it is public so a page can
         * change it before calling order().
         */
        public int count = 1;
        /**
         * Id of the chosen coupon; an empty string means no coupon and is sent as is.
         */
        private String crid = "";
        /**
         * Null until addOrder succeeds; pickCoupon, pay and query do nothing useful without it.
         */
        private OrderResult order;
        /**
         * Set once a pay reply has handed the payment to WeChat or Alipay, and cleared only when
         * payQuery reports the order paid. While it is true, every onResume runs a query.
         */
        private boolean paying;
        /** A tap on buy before the order's reply: paid as soon as the order is there. */
        private boolean payWanted;

        public Checkout(BaseActivity activity, String kType, String kid, TextView tvPrice, TextView tvCouponPrice,
                        TextView tvTotal, TextView tvMoneySum, TextView tvAddCoupon, ImageView ivCoupon,
                        CheckBox cbWxBg, CheckBox cbTvWx, CheckBox cbAliBg, CheckBox cbTvAli) {
            this.activity = activity;
            this.kType = kType;
            this.kid = kid;
            this.tvPrice = tvPrice;
            this.tvCouponPrice = tvCouponPrice;
            this.tvTotal = tvTotal;
            this.tvMoneySum = tvMoneySum;
            this.tvAddCoupon = tvAddCoupon;
            this.ivCoupon = ivCoupon;
            this.cbWxBg = cbWxBg;
            this.cbTvWx = cbTvWx;
            this.cbAliBg = cbAliBg;
            this.cbTvAli = cbTvAli;
            wxApi = WXAPIFactory.createWXAPI(activity, Constans.WXAPP_ID);
            // Each method has two boxes (row and tick); ticking either picks that method.
            cbWxBg.setOnClickListener(v -> setWeChat(true));
            cbTvWx.setOnClickListener(v -> setWeChat(true));
            cbAliBg.setOnClickListener(v -> setWeChat(false));
            cbTvAli.setOnClickListener(v -> setWeChat(false));
            setWeChat(true);
            // The coupon image stays hidden until a coupon event brings one.
            ivCoupon.setVisibility(View.GONE);
            // EventBus requires at least one @Subscribe method here (onCoupon) and throws if the
            // same object is registered twice; release unregisters it.
            EventBus.getDefault().register(this);
        }

        /**
         * Keeps the four boxes in step: both boxes of one method ticked and both of the other
         * cleared, so isWeChat only needs to read cbTvWx.
         */
        private void setWeChat(boolean weChat) {
            cbWxBg.setChecked(weChat);
            cbTvWx.setChecked(weChat);
            cbAliBg.setChecked(!weChat);
            cbTvAli.setChecked(!weChat);
        }

        public boolean isWeChat() {
            return cbTvWx.isChecked();
        }

        /** Posts to the knowledge server, comm added to the params; the request is cancelled on release. */
        public <T> void post(String path, Map<String, Object> params, SimpleCallBack<T> callBack) {
            // The caller's map is changed in place, and the whole map is sent as one JSON string
            // in the form field data.
            params.put("comm", JfUtility.getCommMap(activity));
            requests.add(EasyHttp.post(path)
                    .baseUrl(BASE_URL)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("data", new Gson().toJson(params))
                    .execute(callBack));
        }

        /** A reply whose error is shown as a toast. */
        public abstract class Reply<T> extends SimpleCallBack<T> {
            @Override
            public void onError(ApiException e) {
                activity.showToast(e.getMessage());
            }
        }

        /**
         * Converts an amount in fen to yuan with two decimals: "1990" gives 19.9 and prints
         * "19.90". Null or empty gives "0.00", and a non-numeric string throws
         * NumberFormatException.
         */
        private static String yuan(String fen) {
            return new DecimalFormat("0.00").format(Double.parseDouble(TextUtils.isEmpty(fen) ? "0" : fen) / 100);
        }

        /** Creates (or updates) the unpaid order with the count and coupon, and shows its amounts. */
        public void order() {
            Map<String, Object> params = new HashMap<>();
            params.put("kType", kType);
            params.put("kid", kid);
            params.put("bid", bid);
            params.put("count", count);
            params.put("crid", crid);
            post("knowledgea/addOrder", params, new Reply<OrderResult>() {
                        @Override
                        public void onSuccess(OrderResult result) {
                            // Each reply replaces the stored order, so pay and the coupon picker
                            // always use the latest number and amounts.
                            order = result;
                            tvPrice.setText("¥" + yuan(result.getOrderAmount()));
                            tvCouponPrice.setText("-¥" + yuan(result.getCouponAmount()));
                            tvTotal.setText("¥" + yuan(result.getPayAmount()));
                            // tvTotal and tvMoneySum both show the amount due after the coupon.
                            // With orderAmount 9900, couponAmount 1000 and payAmount 8900, the
                            // page shows ¥99.00, -¥10.00 and ¥89.00.
                            tvMoneySum.setText("¥" + yuan(result.getPayAmount()));
                            // Completes a buy tap made before any order existed. The flag is
                            // cleared first, so the deferred payment runs once.
                            if (payWanted) {
                                payWanted = false;
                                pay();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // On error the previous order is kept, and it is still null if no
                            // order has ever succeeded.
                            super.onError(e);
                            // A coupon the order refuses is dropped again.
                            if (!TextUtils.isEmpty(crid)) {
                                crid = "";
                                ivCoupon.setVisibility(View.GONE);
                                // Only the coupon views are reset; no new order is requested, so
                                // the shown amounts stay those of the last successful order.
                                tvAddCoupon.setText("选择优惠券");
                            }
                        }
                    });
        }

        /** Opens the coupon picker for this item and the order's amount. */
        public void pickCoupon(String otherUid) {
            // The picker needs the order amount, so a tap before the first addOrder reply is
            // ignored.
            if (order == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("kid", kid);
            bundle.putString("kType", kType);
            bundle.putString("otherUid", otherUid);
            bundle.putString("money", order.getOrderAmount());
            android.content.Intent intent = new android.content.Intent(activity, CouponActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCoupon(CEvent.transferCoupon event) {
            // Replaces any earlier coupon. The event is delivered on the main thread, so the views
            // can be changed directly.
            crid = event.crid;
            if (event.card != null) {
                ivCoupon.setImageBitmap(event.card);
                ivCoupon.setVisibility(View.VISIBLE);
            }
            // A coupType of 3 is shown as a discount rate with the 折 suffix. Any other type is
            // shown as an amount in fen, so 500 shows -¥5.00.
            tvAddCoupon.setText(event.coupType == 3 ? event.coupDiscount + "折" : "-¥" + yuan(String.valueOf(event.coupAmount)));
            // Orders again so the server prices the order with the new crid; if the server refuses
            // the coupon, order's onError drops it.
            order();
        }

        /** Pays the order with the chosen method; the page then asks whether it was paid. */
        public void pay() {
            if (order == null) {
                // pay() runs again from order's onSuccess, so a tap made while the first order is
                // in flight is not lost.
                payWanted = true;
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("orderNo", order.getOrderNo());
            // The method is read when the tap happens; changing the boxes afterwards does not
            // affect a request already sent.
            if (isWeChat()) {
                post("knowledgea/wxPay", params, new Reply<WxPayResult>() {
                            @Override
                            public void onSuccess(WxPayResult result) {
                                PayReq request = new PayReq();
                                request.appId = Constans.WXAPP_ID;
                                request.partnerId = result.getOrderInfo().getPartnerid();
                                request.prepayId = result.getOrderInfo().getPrepayid();
                                request.packageValue = result.getOrderInfo().getPackageX();
                                request.nonceStr = result.getOrderInfo().getNoncestr();
                                request.timeStamp = result.getOrderInfo().getTimestamp();
                                request.sign = result.getOrderInfo().getSign();
                                // Set before sendReq so that the next onResume asks the server,
                                // even when the hand-off to WeChat fails.
                                paying = true;
                                // sendReq returns false when the request could not be handed to
                                // WeChat, and a toast then says so.
                                if (!wxApi.sendReq(request)) {
                                    activity.showToast("未安装微信，无法完成支付");
                                }
                            }
                        });
            } else {
                post("knowledgea/aliPay", params, new Reply<AliPayResult>() {
                            @Override
                            public void onSuccess(AliPayResult result) {
                                paying = true;
                                String orderInfo = result.getOrderInfo();
                                // payV2 blocks until the user leaves Alipay, so it runs off the main thread.
                                new Thread(() -> {
                                    // Passing true asks PayTask to show its loading view. The
                                    // returned map is wrapped in PayResult, which supplies the
                                    // result status.
                                    Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                                    // The result is handled back on the main thread; onAliResult
                                    // ignores it if the activity is already finishing.
                                    handler.post(() -> onAliResult(answer));
                                }).start();
                            }
                        });
            }
        }

        private void onAliResult(Map<String, String> answer) {
            if (activity.isFinishing()) {
                return;
            }
            // Any status other than "9000" shows a toast, but the query runs either way, so the
            // server's pay status decides the outcome.
            if (!TextUtils.equals(new PayResult(answer).getResultStatus(), "9000")) {
                activity.showToast("支付未完成");
            }
            query();
        }

        /** Back from paying: asks the server whether the order is paid. */
        public void onResume() {
            // Runs only after a payment was handed off; an ordinary return to the page sends
            // nothing.
            if (paying) {
                query();
            }
        }

        /** The payment query: a paid order opens the success page and closes the pay page. */
        public void query() {
            if (order == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("orderNo", order.getOrderNo());
            post("knowledgea/payQuery", params, new Reply<OrderResult>() {
                        @Override
                        public void onSuccess(OrderResult result) {
                            // Only "3" counts as paid. Any other status leaves paying true, so the
                            // next onResume asks again.
                            if ("3".equals(result.getPayStatus())) {
                                paying = false;
                                // PaySus is posted before this page finishes, so other subscribers
                                // learn of the purchase.
                                EventBus.getDefault().post(new CEvent.PaySus());
                                android.content.Intent intent = new android.content.Intent(activity, BuySuccessActivity.class);
                                intent.putExtra("orderNo", result.getOrderNo());
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                    });
        }

        /**
         * Undoes the constructor's registration, drops queued Alipay results and cancels every
         * request in the list; an Alipay worker thread already running is not stopped.
         */
        public void release() {
            EventBus.getDefault().unregister(this);
            handler.removeCallbacksAndMessages(null);
            for (Disposable d : requests) {
                EasyHttp.cancelSubscription(d);
            }
        }
    }
}
