/*
 * Pages through the coupon list endpoint with the same request and result handling as the expired
 * list, but with a different state value and adapter. The pageNumber field holds the next page;
 * each load sends its value and then increments it. The request keeps its own final copy of the
 * page to decide whether to replace the list or append to it. Refresh resets to page 1, and errors
 * show a toast and end both animations. Requests are tracked and cancelled in onDestroyView.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.adapter.CardRollToBeUsedMultiAdapter;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.CardRollToBeUsedResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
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
 * Lists the coupons with state "2", one page at a time. Unlike the expired list, it passes false
 * to refreshLayout.setEnableLoadMore.
 */
public class CardRollToBeUsedFragment extends BaseFragment {

    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CardRollToBeUsedMultiAdapter adapter;

    /**
     * Holds every request started here until onDestroyView cancels them.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * pageNumber starts at 1 and is advanced before each response arrives. pageSize stays at 10.
     */
    private int pageNumber = 1, pageSize = 10;

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_to_be_used, null);
    }

    @Override
    protected void initView(View contentView) {
        rcvData.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no rows, so the empty voucher view shows until data arrives.
        adapter = new CardRollToBeUsedMultiAdapter(null);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_voucher, null);
        adapter.setEmptyView(emptyView);
        rcvData.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadCoupons(pageNumber++, pageSize);
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting before the call makes this request ask for page 1, which replaces the
                // list. The field is left at 2.
                pageNumber = 1;
                loadCoupons(pageNumber++, pageSize);
            }
        });

        // The first load sends page 1, and the field becomes 2.
        loadCoupons(pageNumber++, pageSize);
    }

    /**
     * final lets the callbacks test the page this request sent rather than the field, which has
     * already been incremented.
     */
    private void loadCoupons(final int pageNumber, int pageSize) {

        Map<String, Object> bodyMap = new HashMap<>();

        Map<String, Object> commonMap = JfUtility.getCommMap(getContext());

        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);

        bodyMap.put("page", pageMap);
        bodyMap.put("comm", commonMap);
        bodyMap.put("state", "2");

        Disposable disposable = EasyHttp.post("knowledgea/couponList")
                .baseUrl("https://www.portal.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(bodyMap))
                .execute(new SimpleCallBack<CardRollToBeUsedResult>() {
                    @Override
                    public void onSuccess(CardRollToBeUsedResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Both animations are finished because the failing request may have come
                        // from a refresh or from a load more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    private void handleResult(CardRollToBeUsedResult result) {
                        List<CardRollToBeUsedResult.CouponListBean> couponList = result.getCouponList();
                        // Page 1 replaces the rows, and any later page is appended.
                        if (pageNumber == 1) {
                            adapter.setNewData(couponList);
                        } else {
                            adapter.addData(couponList);
                        }

                        refreshLayout.finishRefresh();
                        // For example, when result.getPages() is 1, the request for page 1 ends
                        // load-more with no more data. An empty page ends it as well.
                        if (couponList.size() == 0 || pageNumber >= result.getPages()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels each tracked request when the view is destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
