/*
 * Shows a two-column grid of items from a paged selection endpoint, with pull-to-refresh,
 * load-more and a tap that opens LoreDetailActivity. initView builds an adapter that renders
 * straight from dataList and wires up the refresh layout, and initData loads the first page. The
 * field page is the page being requested. Refresh sets it to 1, load-more increments it before
 * calling loadPage, and a failed load-more steps it back. The response handler edits dataList in
 * place, notifies the adapter, and uses the page size and the server's total to decide whether
 * more can be loaded.
 */
package com.lormezo.college.activity.find;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.FindMoreLoreResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the adapter's click listener in initView, so onItemClick receives the taps.
 */
public class MoreLoreActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private BaseQuickAdapter<FindMoreLoreResult.ListBean, BaseViewHolder> adapter;
    /**
     * Shared with the adapter, which was built over this list, so handleResult changes it directly
     * and then calls notifyDataSetChanged.
     */
    private List<FindMoreLoreResult.ListBean> dataList;

    /**
     * Page number of the latest request, starting at 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<Disposable> disposables = new ArrayList<>();


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_more_lore);
    }

    @Override
    public void initView() {
        // Must exist before the adapter is constructed, because the adapter holds this same list.
        dataList = new ArrayList<>();

        rcvData.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BaseQuickAdapter<FindMoreLoreResult.ListBean, BaseViewHolder>(R.layout.item_lore, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, FindMoreLoreResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, FindMoreLoreResult.ListBean item) {
                String url = item.getLateralCover().split(";")[0];
                Glide.with(MoreLoreActivity.this).load(url.trim()).into((ImageView) helper.getView(R.id.iv_image));

                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_rmk, item.getIntroduction());

                // An empty comment count becomes "0"; the like and play counts must already be
                // numeric strings for parseLong.
                String rmk2 = "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) + " · 评论 " +
                    JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getCommentNum()) ? "0" : item.getCommentNum())) + " · 播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                helper.setText(R.id.tv_rmk2, rmk2);

                helper.setText(R.id.tv_rmk2, rmk2);

                TextView tvAudio = helper.getView(R.id.tv_audio);
                if (item.getType().equals("1")) {
                    tvAudio.setVisibility(View.GONE);
                } else {
                    tvAudio.setVisibility(View.VISIBLE);
                }

                ImageView ivLike = helper.getView(R.id.iv_like);
                if (item.getPraise().equals("1")) {
                    ivLike.setImageResource(R.drawable.btn_like_select);
                } else {
                    ivLike.setImageResource(R.drawable.btn_loredetail_like_normal);
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The cast gives the lambda OnRefreshListener as its target type.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            page = 1;
            loadPage();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Increments first, so loadPage reads the new number from the field; onError undoes
            // the step.
            page++;
            loadPage();
        });
    }

    @Override
    public void initData() {
        loadPage();
    }

    /**
     * Nothing to do here, because the listeners are attached in initView.
     */
    @Override
    public void initListener() {

    }

    /**
     * Reads page from the field both when building the request and when the response arrives. A
     * refresh or load-more started in between therefore changes how the response is handled.
     */
    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", page);
        params.put("pageSize", pageSize);

        Map<String, Object> newMap = new HashMap<>();
        newMap.put("comm", JfUtility.getCommMap(MoreLoreActivity.this));
        newMap.put("page", params);

        Disposable disposable = EasyHttp.post("discoverca/knowledgeSelectionPage")
            .baseUrl("https://api.service.example/knowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(newMap))
            .execute(new SimpleCallBack<FindMoreLoreResult>() {
                @Override
                public void onSuccess(FindMoreLoreResult result) {
                    handleResult(result);
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                    // Steps back from a failed load-more so the next one asks for the same page
                    // again; page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                }

                public void handleResult(FindMoreLoreResult result) {
                    List<FindMoreLoreResult.ListBean> list = result.getList();
                    // A first page replaces everything, even when it is empty, which clears the
                    // grid.
                    if (page == 1) {
                        dataList.clear();
                    }

                    // Later pages are appended whenever they bring items, including a last partial
                    // page.
                    if (page == 1 || !list.isEmpty()) {
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    refreshLayout.finishRefresh();
                    // Loading continues only after a full page while the loaded count differs from
                    // the total. For example, with total 25, pages 1 and 2 bring 10 each (10, then
                    // 20), and page 3 brings 5 and ends loading.
                    if (list.size() == pageSize && dataList.size() != result.getTotal()) {
                        refreshLayout.resetNoMoreData();
                        // Finishes after a 500 ms delay, as a success, without marking no more
                        // data; the else branch marks it.
                        refreshLayout.finishLoadMore(500, true, false);
                    } else {
                        refreshLayout.finishLoadMore(500, true, true);
                    }
                }
            });

        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }


    /**
     * The position indexes dataList, which is the adapter's own list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("loreId", dataList.get(position).getKid());
        bundle.putString("bid", dataList.get(position).getBid());
        navigateTo(LoreDetailActivity.class, bundle);
    }
}
