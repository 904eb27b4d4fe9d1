/*
 * Lists the coupons a user can apply to a product, loads them page by page from a server endpoint,
 * and sends the chosen coupon out through the event bus. Extras from the starting intent supply
 * the ids and type used in the request body and the product price used in the click check.
 * initData fetches page 1, and the refresh layout's pull-to-refresh and load-more callbacks call
 * loadCoupons again; its success and error callbacks update the adapter and stop the refresh
 * layout's spinners. Each request's Disposable is collected so onDestroy can cancel them.
 */
package com.lormezo.college.activity.mine.set;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.adapter.CouponAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.CardRollToBeUsedResult;
import com.lormezo.college.result.CardRollToBeUsedResult.CouponListBean;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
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

/**
 * 使用优惠券
 */

public class CouponActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout      titleBar;
    @BindView(R.id.view_line_top)
    View                viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView        rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout  refreshLayout;

    private CouponAdapter       adapter;
    /**
     * Optional; added to the request body only when it is not null.
     */
    private String              kid;
    private String              kType;
    private String              otherUid;
    private String              money; // 产品价格
    // 是否有 type 传入
    boolean hasTypeFilter = false;

    /**
     * Grows by one per request and covers every request made during the activity's life, so each
     * one can be cancelled in onDestroy.
     */
    private List<Disposable> requests = new ArrayList<>();

    /**
     * Number of the next page to request; each load passes the current value and then
     * post-increments it, so after the initial load it is 2.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("type");
            if (!TextUtils.isEmpty(type)) {
                hasTypeFilter = true;
            }
        }

        // The remaining extras are only read when a bundle was passed in.
        if (extras != null) {
            kid = extras.getString("kid");
            kType = extras.getString("kType");
            otherUid = extras.getString("otherUid");
            money = extras.getString("money");
        }

        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data so the empty view shows until the first page arrives;
        // setHeaderAndEmpty lets that empty view appear together with any header.
        adapter = new CouponAdapter(null);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_coupon, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        rcvData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadCoupons(pageNumber++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Refresh restarts from page 1 and leaves pageNumber at 2, so the next load-more
                // asks for page 2.
                pageNumber = 1;
                loadCoupons(pageNumber++, pageSize);
            }
        });
    }

    @Override
    public void initData() {
        loadCoupons(pageNumber++, pageSize);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The price extra is parsed on each click, and a coupon is accepted only when the price is
        // strictly greater than its amount: a price of 100 with a coupon of 100 shows the warning,
        // while a coupon of 99.5 is accepted.
        double v = Double.parseDouble(money);
        double coupAmount = ((CouponListBean) this.adapter.getData().get(position)).getCoupAmount();
        if (v > coupAmount) {
            CouponListBean couponListBean = (CouponListBean) this.adapter.getData().get(position);
            // The event carries the coupon's type, id, amount and discount plus a value built from
            // the clicked row view, and finish closes this screen once it is posted.
            EventBus.getDefault().post(new CEvent.transferCoupon(JfUtility.getViewBp(view),
                    couponListBean.getCoupType(), couponListBean.getCrid(),
                    couponListBean.getCoupAmount(), couponListBean.getCoupDiscount()));
            finish();
        } else {
            showToast("卡券金额不能大于产品价格");
        }
    }

    /**
     * 加载优惠券数据
     */
    private void loadCoupons(int page, int pageSize) {
        // The request body is one JSON string under the data parameter, combining the common map,
        // the paging info, the other user id, the type and, when present, kid.
        Map<String, Object> datas = new HashMap<>();

        Map<String, String> comm = JfUtility.getCommMap(this);
        datas.put("comm", comm);

        Map<String, Object> map = new HashMap<>();
        map.put("pageNumber", page);
        map.put("pageSize", pageSize);

        datas.put("page", map);
        datas.put("otherUid", otherUid);
        datas.put("kType", kType);
        if (kid != null) {
            datas.put("kid", kid);
        }

        Disposable request = EasyHttp.post("knowledgea/couponSelectList")
                .baseUrl("https://api.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(datas))
                .execute(new SimpleCallBack<CardRollToBeUsedResult>() {
                    @Override
                    public void onSuccess(CardRollToBeUsedResult cardRollToBeUsedResult) {
                        List<CouponListBean> couponList = cardRollToBeUsedResult.getCouponList();
                        // Page 1 replaces the list so a refresh drops stale rows; later pages
                        // append to it.
                        if (page == 1) {//刷新
                            adapter.setNewData(couponList);
                        } else {//加载更多
                            adapter.addData(couponList);
                        }
                        refreshLayout.finishRefresh();
                        // Load-more stops when a page comes back empty or the page number reaches
                        // the server's page count, for example page 3 of 3; otherwise the no-more
                        // flag is reset so load-more works again after a refresh.
                        if (couponList.size() == 0 || page >= cardRollToBeUsedResult.getPages()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Rewinds the counter to the failed page: if page 2 fails while the
                        // counter is already at 3, the next load-more asks for page 2 again.
                        pageNumber = page;
                        showToast(e.getMessage());
                        // Both spinners are stopped because the failed call may have come from
                        // either a refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
        requests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 关闭请求
        for (Disposable requestDisposable : requests) {
            EasyHttp.cancelSubscription(requestDisposable);
        }
    }

}
