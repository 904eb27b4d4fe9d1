/*
 * Lists, one per row, the offline events that come back for a voucher, paging through the same
 * queryKnowledgeByCoupon endpoint with the type and aid from the fragment arguments but reading
 * the offlinePage part of the response. initData asks for page 1. The refresh/load-more listener
 * then starts again at page 1 or requests the next page, and each response replaces or appends the
 * adapter rows and tells the SmartRefreshLayout whether more pages remain. Each row shows a cover,
 * a title, a price and either a participant count or a closed state; tapping it opens
 * OfflineDetailActivity.
 */
package com.lormezo.college.fragment.mine;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.UseVoucherResult;
import com.lormezo.college.utils.JfUtility;
import com.makeramen.roundedimageview.RoundedImageView;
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

/**
 * Desc    使用优惠券-线下活动fragment
 */
public class UseOfflineActivitysFragment extends BaseFragment {
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartrefreshlayout;
    /**
     * Collects every request from loadData so onDestroy can cancel them; entries are only ever
     * added.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * The next page to request: each load sends the current value and then increments it.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private BaseQuickAdapter<UseVoucherResult.OfflinePageBean.ListBeanX, BaseViewHolder> adapter;
    private String type;
    private String aid;
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Requires non-null arguments; type and aid are stored as given and included in every
        // request.
        type = arguments.getString("type");
        aid = arguments.getString("aid");
        // Sends page 1 and leaves the field at 2 for the next load-more.
        loadData(currentPage++, pageSize);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_use_offline_activitys, null);
    }

    @Override
    protected void initView(View view) {
        rcvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<UseVoucherResult.OfflinePageBean.ListBeanX, BaseViewHolder>(R.layout.item_offline, null) {
            @Override
            protected void convert(BaseViewHolder helper, UseVoucherResult.OfflinePageBean.ListBeanX item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, UseVoucherResult.OfflinePageBean.ListBeanX item) {
                // Only the first of the ';'-separated vertical cover URLs is loaded, and it is not
                // trimmed here, so "v1.jpg;v2.jpg" loads "v1.jpg".
                String url = item.getVerticalCover().split(";")[0];
                Glide.with(getActivity()).load(url).into((ImageView) helper.getView(R.id.iv_image));
                TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                TextView tvRmk = (TextView) helper.getView(R.id.tv_rmk);
                TextView tvMoney = (TextView) helper.getView(R.id.tv_money);
                // actualPrice is a decimal string in hundredths, so "1990" becomes 19.9 and is
                // shown as "¥19.9".
                tvMoney.setText("¥" + Double.parseDouble(item.getActualPrice()) / 100);
                RoundedImageView ivFugai = (RoundedImageView) helper.getView(R.id.iv_fugai);
                // A status of "7" shows the overlay, replaces the participant count with the
                // closed text and greys the title and price; any other status shows the count in
                // the light colour.
                if(item.getStatus().equals("7")){
                    ivFugai.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_join_num,"报名已截止");
                    tvTitle.setTextColor(getResources().getColor(R.color.black_a0));
                    tvMoney.setTextColor(getResources().getColor(R.color.black_a0));

                }else{
                    ivFugai.setVisibility(View.GONE);
                    // saleNumber must parse as a long; it is shortened by JfUtility.formatNum
                    // before "人已参加" is appended.
                    helper.setText(R.id.tv_join_num, JfUtility.formatNum(Long.valueOf(Long.parseLong(item.getSaleNumber()))) + "人已参加");
                    tvTitle.setTextColor(getResources().getColor(R.color.white_e8));
                    tvMoney.setTextColor(getResources().getColor(R.color.white_e8));

                }
            }
        };
        rcvData.setAdapter(adapter);
        setListeners();
    }

    private void setListeners() {
        adapter.setOnItemClickListener((quickAdapter, v, p) -> {
            // Reads the tapped row straight from the adapter field by position and passes only its
            // kid to the detail screen.
            UseVoucherResult.OfflinePageBean.ListBeanX item = adapter.getData().get(p);
            Bundle bundle = new Bundle();
            bundle.putString("kid", item.getKid());
            navigateTo(OfflineDetailActivity.class, bundle);
        });
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the field's current page and then advances it by one.
                loadData(currentPage++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging restarts, so page 1 is requested and the field is left at 2.
                currentPage = 1;
                loadData(currentPage++, pageSize);
            }
        });
    }

    /**
     * The parameters shadow the fields, so the callbacks judge the response by the page this
     * request asked for.
     */
    private void loadData(int currentPage, int pageSize) {
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", currentPage);
        page.put("pageSize", pageSize);
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("page", page);
        map.put("type", type);
        map.put("aid", aid);
        // Same endpoint and body as the knowledge list: one "data" parameter holding the JSON of
        // comm, page, type and aid, with caching turned off.
        com.zhouyou.http.request.PostRequest request = (com.zhouyou.http.request.PostRequest) EasyHttp.post("knowledgea/queryKnowledgeByCoupon")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map));
        Disposable disposable = request.execute(new SimpleCallBack<UseVoucherResult>() {
            @Override
            public void onSuccess(UseVoucherResult result) {
                handleResult(result);
            }

            @Override
            public void onError(ApiException e) {
                // The page field is moved back to the failed page, so the next load requests it
                // again.
                UseOfflineActivitysFragment.this.currentPage = currentPage;
                showToast(e.getMessage());
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }

            public void handleResult(UseVoucherResult result) {
                UseVoucherResult.OfflinePageBean offlinePageBean = result.getOfflinePage();
                // The refresh spinner is stopped before the result is checked, so it ends in both
                // branches.
                smartrefreshlayout.finishRefresh();
                // A null page, a null list or an empty list all take the else branch: the rows are
                // cleared only when page 1 was requested, and load-more is marked finished.
                if (offlinePageBean != null && offlinePageBean.getList() != null && offlinePageBean.getList().size() > 0) {
                    List<UseVoucherResult.OfflinePageBean.ListBeanX> mDatas = offlinePageBean.getList();
                    // Page 1 replaces the rows; any later page is appended.
                    if (currentPage == 1) {
                        adapter.setNewData(mDatas);
                    } else {
                        adapter.addData(mDatas);
                    }
                    // With pages = 2, a response to page 2 reports no more data, while page 1
                    // keeps load-more available.
                    if (currentPage >= offlinePageBean.getPages()) {
                        smartrefreshlayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Re-enables load-more in case an earlier response had marked the list as
                        // finished.
                        smartrefreshlayout.resetNoMoreData();
                        smartrefreshlayout.finishLoadMore();
                    }

                } else {
                    if (currentPage == 1) {
                        adapter.setNewData(new ArrayList<>());
                    }
                    smartrefreshlayout.finishLoadMoreWithNoMoreData();
                }

            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each stored request, whether it has completed or not.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
