/*
 * Shows keyword search results as a two-column grid, loading pages from a POST search endpoint
 * through pull-to-refresh and load-more. The keyword comes from the fragment arguments or from
 * setKeyword, and either one starts autoRefresh, whose listener resets pageNumber to 0 and calls
 * searchLores. A response for page 0 replaces the contents of loreList, and later pages are
 * appended to it; the adapter renders loreList directly. Tapping an item opens the detail screen
 * and sends a second request, and onDestroy cancels every request kept in disposables.
 */
package com.lormezo.college.fragment.search;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.SearchLoreResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backed by loreList itself, so changes to the list appear after notifyDataSetChanged.
     */
    private BaseQuickAdapter<SearchLoreResult.ResultDataBean.ContentBean, BaseViewHolder> loreAdapter;
    private List<SearchLoreResult.ResultDataBean.ContentBean> loreList;
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; shared between the refresh and load-more listeners
     * and the response callbacks.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    private String keyword = "";

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString may return null, and TextUtils.isEmpty below treats null and "" alike, so
            // no request starts without a keyword.
            keyword = bundle.getString("keyword");
        }
        //刷新获取网络数据
        if (!TextUtils.isEmpty(keyword)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_lore, null);
    }

    @Override
    protected void initView(View v) {
        loreList = new ArrayList<>();
        xrData.setLayoutManager(new GridLayoutManager(context, 2));
        loreAdapter = new BaseQuickAdapter<SearchLoreResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_lore, loreList) {

            @Override
            protected void convert(BaseViewHolder helper, SearchLoreResult.ResultDataBean.ContentBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, SearchLoreResult.ResultDataBean.ContentBean item) {
                if (item.getData() != null) {
                    // getLateralCover holds one or more image URLs separated by semicolons, and
                    // only the first is shown; for example "a.jpg; b.jpg" gives "a.jpg", and a
                    // value with no semicolon is used whole.
                    String url = item.getData().getLateralCover().split(";")[0].trim();
                    Glide.with(context).load(url).into((ImageView) helper.getView(R.id.iv_image));
                    helper.setText(R.id.tv_title, item.getData().getTitle());
                    helper.setText(R.id.tv_rmk, item.getData().getIntroduction());
                    // Each count string must parse as a long before formatNum shortens it.
                    helper.setText(R.id.tv_rmk2, "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getData().getPraiseNum())) + " · " +
                            "评论 " + JfUtility.formatNum(Long.parseLong(item.getData().getCommentNum())) + " · " +
                            "播放 " + JfUtility.formatNum(Long.parseLong(item.getData().getWatchNum())));
                    TextView tvAudio = (TextView) helper.getView(R.id.tv_audio);
                    // An item of type "2" shows the audio badge; any other type hides it, which
                    // also resets a recycled view that showed it earlier.
                    if (item.getData().getType().equals("2")) {//是否是音频资源
                        tvAudio.setVisibility(View.VISIBLE);
                    } else {
                        tvAudio.setVisibility(View.GONE);
                    }
                }
            }
        };
        xrData.setAdapter(loreAdapter);
        // Shown by the adapter when loreList is empty, for example after a search with no hits.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        loreAdapter.setEmptyView(emptyView);
        loreAdapter.setHeaderAndEmpty(true);
        loreAdapter.setOnItemClickListener(this);

        // Resetting to page 0 makes handleResult clear the list, so a refresh replaces results
        // instead of adding to them.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            pageNumber = 0;
            searchLores(keyword);
        });
        // Load-more advances the page before requesting; a failed request moves pageNumber
        // back.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNumber++;
            searchLores(keyword);
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Skips rapid repeat taps, and also items without data, since the detail screen needs
        // data's kid and bid.
        if (!ButtonUtils.isFastDoubleClick(view) && loreList.get(position).getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("loreId", loreList.get(position).getData().getKid());
            bundle.putString("bid", loreList.get(position).getData().getBid());
            navigateTo(LoreDetailActivity.class, bundle);
            // The popularity request uses the item's own id, not the id inside its data.
            increaseTemperature(loreList.get(position).getId());
        }
    }


    /**
     * Before the view is bound, refreshLayout is null and only the field is stored; no request is
     * made here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 获取该搜索相关内容
     */
    private void searchLores(final String keyword) {
        // Builds the whole body as nested maps and sends it as one JSON string in the single
        // "data" form parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyword", keyword);
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);
        map.put("searchType", "5");

        Disposable disposable = EasyHttp.post("recommendca/searchByType")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Page 0 is never decremented, so a failed refresh leaves the index at 0.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        // Both spinners are stopped because the failure may come from either a
                        // refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(SearchLoreResult result) {
                        // Reads pageNumber when the response arrives, so page 0 replaces the list
                        // and any later page appends to it.
                        if (pageNumber == 0) {
                            loreList.clear();
                        }
                        if (result != null && result.getResultData() != null && result.getResultData().getContent() != null) {
                            List<SearchLoreResult.ResultDataBean.ContentBean> dataList = result.getResultData().getContent();
                            for (int i = 0; i < dataList.size(); i++) {
                                // Entries with null data are dropped, which matches the null check
                                // in bindItem and onItemClick.
                                if (dataList.get(i).getData() != null) {
                                    loreList.add(dataList.get(i));
                                }
                            }
                            loreAdapter.notifyDataSetChanged();

                            refreshLayout.finishRefresh();
                            // More pages are offered only when a full page came back and the list
                            // has not reached the server total. For example, with pageSize 10 and
                            // a total of 25, pages 0 and 1 each add 10 items, and page 2 returns
                            // 5, which ends loading.
                            if (dataList.size() == pageSize && loreList.size() != result.getResultData().getTotalElements()) {
                                // Clears an earlier no-more-data state, so load-more works again
                                // after a new search.
                                refreshLayout.resetNoMoreData();
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // With no usable content, a refresh has already cleared the list, so
                            // this shows the empty view.
                            loreAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
        // Kept so that onDestroy can cancel the request if the fragment goes away first.
        disposables.add(disposable);
    }

    /**
     * 提高内容热度
     *
     * @param syninfoId synInfo的实体id
     */
    private void increaseTemperature(String syninfoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("syninfoId", syninfoId);

        Disposable disposable = EasyHttp.post("recommendca/temperateIncrease")
                .baseUrl("https://api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult result) {
                        handleIncreaseResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    public void handleIncreaseResult(SearchLoreResult result) {
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started by searchLores or increaseTemperature, including ones that
        // have already finished.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
