/*
 * Pay page of an offline activity. initData builds a Checkout from the kid and the price, coupon
 * and payment views, then loads the activity's detail through it. The count buttons and the coupon
 * picker do nothing until that detail has arrived, and the first checkout.order() waits for it as
 * well. Each accepted change of the ticket count calls order() again, the buy button calls pay(),
 * and the screen's onResume and onDestroy are passed on to the checkout.
 */
package com.lormezo.college.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.BuyLoreActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.OfflineDetailResult;
import com.lormezo.college.utils.ButtonUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay page of an offline activity (extra kid, as the detail page passes it): its header, the
 * number of tickets, a coupon and WeChat or Alipay, through the order steps of
 * {@link BuyLoreActivity.Checkout}.
 */
public class BuyOfflineActivity extends BaseActivity {
    RelativeLayout titleBar;
    View viewLineTop;
    RoundedImageView ivImage;
    TextView tvNickname;
    TextView tvRmk1;
    TextView tvRmk2;
    View viewLineTwo;
    TextView tvAddPayType;
    TextView tvOver;
    TextView tvMinus;
    TextView tvCount;
    TextView tvAdd;
    LinearLayout llCountControl;
    View viewLineThree;
    TextView tvAddCoupon;
    ImageView ivCoupon;
    TextView tvPrice;
    TextView tvCouponPrice;
    View viewLineFour;
    TextView tvTotal;
    TextView tvMoneySum;
    View viewLineFive;
    TextView tvXieyi;
    CheckBox cbAliBg;
    CheckBox cbWxBg;
    CheckBox cbTvWx;
    CheckBox cbTvAli;
    NestedScrollView nestedscrollview;
    TextView tvBuy;
    ConstraintLayout ctBottom;

    private String kid;
    /**
     * Null until knowOfflineInfo answers; the count and coupon handlers return early while it is
     * null.
     */
    private OfflineDetailResult detail;
    /**
     * Holds the ticket count read and written here, and handles ordering, coupons and payment.
     */
    private BuyLoreActivity.Checkout checkout;

    @Override
    public void initLayout () {
        setContentView(R.layout.activity_buy_offline);
    }

    @Override
    public void initData () {
        Bundle extras = getIntent().getExtras();
        kid = extras.getString("kid");
        // Built before loadDetail, because that request goes through checkout.post.
        checkout = new BuyLoreActivity.Checkout(this, "2", kid, tvPrice, tvCouponPrice, tvTotal, tvMoneySum,
                tvAddCoupon, ivCoupon, cbWxBg, cbTvWx, cbAliBg, cbTvAli);
        // Shows the checkout's starting count before any detail arrives.
        tvCount.setText(String.valueOf(checkout.count));
        loadDetail();
    }

    @Override
    public void initListener () {
        tvMinus.setOnClickListener(v -> changeCount(-1));
        tvAdd.setOnClickListener(v -> changeCount(1));
        tvAddCoupon.setOnClickListener(v -> {
            if (detail != null) {
                checkout.pickCoupon(detail.getUid());
            }
        });
        tvBuy.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(tvBuy)) {
                checkout.pay();
            }
        });
    }

    /** One ticket more or less, from 1 to the places left; the order follows. */
    private void changeCount (int delta) {
        if (detail == null) {
            return;
        }
        int count = checkout.count + delta;
        // Example: with surplusNum "3" and a count of 3, plus gives 4 > 3 and shows the not-enough
        // toast; with a count of 1, minus gives 0 and shows the minimum toast. In both cases the
        // count stays as it was.
        if (count < 1 || count > Integer.parseInt(detail.getSurplusNum())) {
            showToast(count < 1 ? "至少购买1张" : "名额不足");
            return;
        }
        checkout.count = count;
        tvCount.setText(String.valueOf(count));
        // Runs again after each accepted change, so the order uses the new count.
        checkout.order();
    }

    /** The activity's header (cover, title, time, place, places left), then its order. */
    private void loadDetail () {
        Map<String, Object> map = new HashMap<>();
        map.put("kid", kid);
        checkout.post("discoverca/knowOfflineInfo", map, checkout.new Reply<OfflineDetailResult>() {
                    @Override
                    public void onSuccess (OfflineDetailResult result) {
                        detail = result;
                        // Only the first entry of the semicolon-separated lateralCover list is
                        // loaded as the cover.
                        Glide.with(BuyOfflineActivity.this).load(result.getLateralCover().split(";")[0]).into(ivImage);
                        tvNickname.setText(result.getTitle());
                        tvRmk1.setText("时间：" + result.getStartTime());
                        tvRmk2.setText("地点：" + result.getAddress());
                        tvOver.setText("剩余" + result.getSurplusNum() + "个名额");
                        // The first order is placed here, once the detail has been stored for the
                        // count limits.
                        checkout.order();
                    }
                });
    }

    @Override
    protected void onResume () {
        super.onResume();
        // The checkout is told each time the screen comes back, and release in onDestroy is its
        // last call from this screen.
        checkout.onResume();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        checkout.release();
    }
}
