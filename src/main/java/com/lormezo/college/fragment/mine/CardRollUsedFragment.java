/*
 * Shows a paged, pull-to-refresh list of coupons fetched from the couponList endpoint with state
 * "1". initView sets up the list and the SmartRefreshLayout, then requests the first page. Refresh
 * and load-more both go through loadCoupons, which posts the page request and, on reply, replaces
 * or appends the adapter's data and settles the refresh layout's states. The field pageNumber
 * holds the next page to ask for, because each caller passes its current value and then increments
 * it. Requests are kept in subscriptions and cancelled when the view is destroyed.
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
import com.lormezo.college.adapter.CardRollUsedMultiAdapter;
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

public class CardRollUsedFragment extends BaseFragment {

    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CardRollUsedMultiAdapter adapter;
    /**
     * Every request made by loadCoupons is added here so onDestroyView can cancel whatever is
     * still running.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    /**
     * Next page to request, starting at 1. The post-increment at each call site advances it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_used, null);
    }

    @Override
    protected void initView(View view) {
        List<CardRollToBeUsedResult.CouponListBean> datas = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardRollUsedMultiAdapter(datas, 1);
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_voucher, null));
        rcvData.setAdapter(adapter);
        refreshLayout.setEnableAutoLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCoupons(pageNumber++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from the first page; after the call below the field is 2, ready for the
                // next load-more.
                pageNumber = 1;
                loadCoupons(pageNumber++, pageSize);
            }
        });
        // The initial load requests page 1 and leaves the field at 2.
        loadCoupons(pageNumber++, pageSize);
    }

    /**
     * The parameter shadows the field. Inside the callbacks, pageNumber is the page this request
     * asked for, while CardRollUsedFragment.this.pageNumber is the next page to ask for.
     */
    private void loadCoupons(int pageNumber, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap commMap = JfUtility.getCommMap(getContext());
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        params.put("page", pageMap);
        params.put("comm", commMap);
        params.put("state", "1");
        Disposable subscription = EasyHttp.post("knowledgea/couponList")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<CardRollToBeUsedResult>() {
                    @Override
                    public void onSuccess(CardRollToBeUsedResult cardRollToBeUsedResult) {
                        List<CardRollToBeUsedResult.CouponListBean> couponList = cardRollToBeUsedResult.getCouponList();
                        // Page 1 replaces the list, so a refresh drops old coupons; later pages
                        // are appended.
                        if (pageNumber == 1) {
                            adapter.setNewData(couponList);
                        } else {
                            adapter.addData(couponList);
                        }
                        refreshLayout.finishRefresh();
                        // Paging stops on an empty page or once the requested page reaches the
                        // server's page count, e.g. page 3 with pages 3 marks no more data.
                        if (couponList.size() == 0 || pageNumber >= cardRollToBeUsedResult.getPages()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Clears a no-more-data flag left by an earlier last page, so
                            // load-more works again after a refresh.
                            refreshLayout.resetNoMoreData();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Steps the field back only if no other load has moved it since this
                        // request. Loading page 2 left it at 3, so 3 == 2 + 1 restores it to 2 and
                        // a retry asks for page 2 again.
                        if (CardRollUsedFragment.this.pageNumber == pageNumber + 1) {
                            CardRollUsedFragment.this.pageNumber = pageNumber;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }

    @Override
    public void initData() {
    }
}
