/*
 * Confirms a purchase by asking knowledgea/payQuery about the order number from the extras and
 * filling the page from the reply. The texts and icon are blanked first, so nothing shows until
 * the reply picks either the paid view (icon, success text, item name and amount) or the
 * not-completed text. The request handle is kept so onDestroy can cancel a reply that arrives
 * after the page is gone.
 */
package com.lormezo.college.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Shown after a purchase (extra orderNo): asks for the order and says it is paid, with what was
 * bought and the amount paid.
 */
public class BuySuccessActivity extends BaseActivity {
    RelativeLayout titleBar;
    ImageView ivSus;
    TextView tvSus;
    TextView tvContent;

    private Disposable request;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_buy_success);
    }

    @Override
    public void initData() {
        tvSus.setText("");
        tvContent.setText("");
        ivSus.setVisibility(View.INVISIBLE);
        Map<String, Object> params = new HashMap<>();
        // Same body shape as Checkout.post: comm and the order number are sent together as one
        // JSON string under data.
        params.put("comm", JfUtility.getCommMap(this));
        params.put("orderNo", getIntent().getStringExtra("orderNo"));
        request = EasyHttp.post("knowledgea/payQuery")
                .baseUrl("https://api.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<BuyLoreActivity.OrderResult>() {
                    @Override
                    public void onSuccess(BuyLoreActivity.OrderResult result) {
                        // Status "3" means paid. Any other status, even a pending one, shows the
                        // not-completed text and the page does not ask again.
                        if ("3".equals(result.getPayStatus())) {
                            ivSus.setVisibility(View.VISIBLE);
                            tvSus.setText("支付成功");
                            // payAmount is in fen, so "8900" shows 89.00, and an empty or null
                            // amount shows 0.00.
                            String paid = new DecimalFormat("0.00").format(Double.parseDouble(
                                    TextUtils.isEmpty(result.getPayAmount()) ? "0" : result.getPayAmount()) / 100);
                            tvContent.setText("您已成功购买《" + result.getKnowledgeName() + "》，实付 ¥" + paid);
                        } else {
                            tvSus.setText("支付未完成");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // After an error the page stays blank apart from the toast.
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasyHttp.cancelSubscription(request);
    }
}
