/*
 * Shows one teacher's knowledge items in a two-column pull-to-refresh grid, fetched page by page
 * from a remote service, and opens the detail screen for a tapped item. initViews builds the list,
 * adapter and refresh handlers, and initData starts the first request. Pull-to-refresh resets to
 * page one, while load-more advances pageNum before calling loadLores. Every request writes into
 * the shared dataList and pageNum, and handleResult uses the page size and the reported total to
 * decide whether more pages may be loaded. Each request's Disposable is kept so onDestroy can
 * cancel what is still running.
 */
package com.lormezo.college.activity.home;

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
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.HomeLoreResult;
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

public class LoreActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<Disposable> disposables = new ArrayList<>();

    private List<HomeLoreResult.ListBean> dataList;
    private BaseQuickAdapter<HomeLoreResult.ListBean, BaseViewHolder> adapter;

    /**
     * pageNum is one-based and names the page last requested; pageSize is sent to the server and
     * is also used to judge whether a page came back full.
     */
    private int pageNum = 1, pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_lore);
    }

    @Override
    public void initViews() {
        dataList = new ArrayList<>();

        rcvData.setLayoutManager(new GridLayoutManager(this, 2));
        // dataList is handed to the adapter by reference, so later clear and addAll calls must be
        // followed by notifyDataSetChanged before they show up.
        adapter = new BaseQuickAdapter<HomeLoreResult.ListBean, BaseViewHolder>(R.layout.item_lore, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, HomeLoreResult.ListBean item) {
                // The cover field may hold several URLs joined by ';', and only the first is
                // loaded; for example "a.jpg;b.jpg" loads a.jpg.
                String[] picArr = item.getLateralCover().split(";");
                Glide.with(LoreActivity.this).load(picArr[0]).into((ImageView) helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_rmk, item.getIntroduction());
                // Counts arrive as strings. An empty comment count is read as 0, while the like
                // and play counts are parsed as they are, without that fallback.
                helper.setText(R.id.tv_rmk2,
                        "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) +
                                " · 评论 " + JfUtility.formatNum(Long.parseLong(!TextUtils.isEmpty(item.getCommentNum()) ? item.getCommentNum() : "0")) +
                                " · 播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum())));

                TextView tv_audio = helper.getView(R.id.tv_audio);
                if (item.getType().equals("1")) {//type 为 "1" 时隐藏音频标记
                    tv_audio.setVisibility(View.GONE);
                } else {
                    tv_audio.setVisibility(View.VISIBLE);
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        //------------空布局-----------------
        View view = getLayoutInflater().inflate(R.layout.layout_other_ta_lore_empty, null);
        // Shown in place of the grid whenever dataList is empty, for example before the first page
        // arrives or when the teacher has no items.
        adapter.setEmptyView(view);
        adapter.setHeaderAndEmpty(true);
        //------------空布局-----------------

        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            // Clearing before the request makes the grid show the empty view while page one loads
            // again.
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            loadLores();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request, so loadLores asks for the next page.
            pageNum++;
            loadLores();
        });
    }

    @Override
    public void initData() {
        loadLores();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Passes the tapped item's kid under the key loreId and its bid under bid to
        // LoreDetailActivity.
        bundle.putString("loreId", dataList.get(position).getKid());
        bundle.putString("bid", dataList.get(position).getBid());
        navigateTo(LoreDetailActivity.class, bundle);
    }

    /**
     * 获取时光志
     */
    private void loadLores() {
        // The request body is one JSON string under the form field data, holding comm, page
        // {pageNumber, pageSize} and teacherId.
        HashMap<String, Object> map = new HashMap<>();
        //公共部分
        map.put("comm", JfUtility.getCommMap(this));
        //分页部分
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNum);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);

        // If the launching intent carries no teacherId, the value is null, and Gson's default
        // settings drop null entries from the JSON.
        map.put("teacherId", getIntent().getStringExtra("teacherId"));

        // NO_CACHE sends every call to the network, including refresh.
        Disposable disposable = EasyHttp.post("recommendca/teacherKnowledge")
                .baseUrl("https://www.service.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<HomeLoreResult>() {
                    @Override
                    public void onSuccess(HomeLoreResult homeLoreResult) {
                        handleResult(homeLoreResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        LoreActivity.this.showToast(e.getMessage());
                        // Both indicators are closed here because the failed request may have come
                        // from either gesture.
                        refreshLayout.finishRefresh();
                        // Load-more is closed as failed after 500 ms. pageNum is rolled back,
                        // so the next load-more asks for the page that failed again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    public void handleResult(HomeLoreResult homeLoreResult) {
                        List<HomeLoreResult.ListBean> list = homeLoreResult.getList();
                        //当是第一页时，清空一次数据
                        if (pageNum == 1) {
                            // Refresh has already cleared the list, but the initial load has not,
                            // so page one always replaces whatever is held.
                            dataList.clear();
                        }
                        //条件满足，插入列表
                        if (pageNum == 1 || dataList.size() != homeLoreResult.getTotal()) {
                            // Later pages are appended only while fewer items are held than the
                            // server's total; once the held count equals the total, further pages
                            // are ignored.
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                        // 停止下拉动作
                        refreshLayout.finishRefresh();
                        // More pages are offered only when this page was full and the total is not
                        // yet reached. For example, with pageSize 10 and total 23, pages 1 and 2
                        // return 10 each (held 10, then 20) and keep load-more on. Page 3 returns
                        // 3, the held count becomes 23, and load-more is closed with no more data.
                        if (list.size() == pageSize && dataList.size() != homeLoreResult.getTotal()) {
                            // 开启加载更多
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true/*表示加载更多成功*/, false);
                        } else {
                            // 关闭加载更多
                            refreshLayout.finishLoadMore(500, true/*表示加载更多成功*/, true);
                        }

                    }
                });
        // Kept for cancellation in onDestroy; entries are only ever added, so the list grows by
        // one per request.
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so its callback does not touch the destroyed
        // activity's views.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
