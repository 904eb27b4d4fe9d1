/*
 * Shows a paged, pull-to-refresh list of offline activities and opens OfflineDetailActivity with
 * the tapped item's kid. initView sets up the row adapter, the empty view and the refresh and
 * load-more listeners, and initData loads the first page. pageNumber is shared state: refresh
 * resets it to 1, load-more raises it, loadPage sends it, and the callback uses it to choose
 * between replacing and appending rows. The "type" extra picks the empty-view icon and an extra
 * request key.
 */
package com.lormezo.college.activity.find;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.lormezo.college.result.OfflineResult;
import com.lormezo.college.utils.JfUtility;
import com.makeramen.roundedimageview.RoundedImageView;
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

public class OfflineActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the rows gathered across all loaded pages; it starts with no data.
     */
    private BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder> adapter;
    private List<Disposable> requests = new ArrayList<>();

    /**
     * Current page, counted from 1; pageSize is also used by the callback to detect the last page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * With the default empty type, loadPage adds no extra key and the empty view gets the second
     * icon.
     */
    private String type = "";
    private String title = "";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_offline);
    }

    @Override
    public void initView() {
        // The second argument is used when the key is absent, but getExtras() itself must not be
        // null.
        title = getIntent().getExtras().getString("title", "线下活动");
        type = getIntent().getExtras().getString("type", type);

        tvTitle.setText(title);
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder>(R.layout.item_offline, null) {
            @Override
            protected void convert(final BaseViewHolder helper, final OfflineResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, OfflineResult.ListBean item) {
                // Only the first ';'-separated entry is loaded: "a.jpg;b.jpg" gives "a.jpg", and a
                // value with no ';' is used whole.
                String cover = item.getVerticalCover().split(";")[0];
                Glide.with(OfflineActivity.this).load(cover).into((ImageView) helper.getView(R.id.iv_image));
                TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                TextView tvRmk = (TextView) helper.getView(R.id.tv_rmk);
                // Rows are recycled, so each branch sets tvRmk and both branches below set the
                // overlay and colours; a reused row therefore never keeps the previous item's
                // state.
                if (item.getStatus().equals("6")) {
                    tvRmk.setText("进行中·" + item.getAdress());
                } else if (item.getStatus().equals("7")) {
                    tvRmk.setText("已结束·" + item.getAdress());
                } else {
                    helper.setText(R.id.tv_rmk, item.getStartTime() + "开始·" + item.getAdress());
                }

                TextView tvMoney = (TextView) helper.getView(R.id.tv_money);
                // actualPrice is a string in hundredths divided by 100: "1990" shows ¥19.9.
                tvMoney.setText("¥" + Double.parseDouble(item.getActualPrice()) / 100);

                RoundedImageView fugai = (RoundedImageView) helper.getView(R.id.iv_fugai);
                if (item.getStatus().equals("7")) {
                    fugai.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_join_num, "报名已截止");
                    tvTitle.setTextColor(getResources().getColor(R.color.black_a0));
                    tvMoney.setTextColor(getResources().getColor(R.color.black_a0));
                } else {
                    fugai.setVisibility(View.GONE);
                    // saleNumber is parsed as a long before JfUtility.formatNum formats it.
                    helper.setText(R.id.tv_join_num, JfUtility.formatNum(Long.parseLong(item.getSaleNumber())) + "人已参加");
                    tvTitle.setTextColor(getResources().getColor(R.color.white_e8));
                    tvMoney.setTextColor(getResources().getColor(R.color.white_e8));
                }
            }
        };
        rcvData.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        // The adapter shows this view while its data list is empty.
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_month_event, null);
        ImageView ivEmptyIcon = (ImageView) empty.findViewById(R.id.iv_empty_icon);
        if (type.equals("1")) {
            ivEmptyIcon.setImageResource(R.drawable.month_event_icon);
        } else {
            ivEmptyIcon.setImageResource(R.drawable.latest_events_icon);
        }
        adapter.setEmptyView(empty);

        // Resetting to page 1 makes handleResult replace the rows instead of appending.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            pageNumber=1;
            loadPage();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before loading. It is rolled back when the request fails.
            pageNumber++;
            loadPage();
        });
    }


    @Override
    public void initData() {
        loadPage();
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OfflineResult.ListBean item = (OfflineResult.ListBean) this.adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("kid", item.getKid());
        navigateTo(OfflineDetailActivity.class, bundle);
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        params.put("page", page);
        // Type "1" adds the key desc, type "2" adds createTime, and any other type adds neither.
        if (type.equals("1")) {
            params.put("desc", "desc");
        } else if (type.equals("2")) {
            params.put("createTime", "createTime");
        }
        Disposable request = EasyHttp.post("discoverca/knowledgeOffline")
                .baseUrl("https://www.app-backend.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OfflineResult>() {
                    @Override
                    public void onSuccess(OfflineResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        OfflineActivity.this.showToast(e.getMessage());
                        // Only pages above 1 are rolled back, so a failed first load or refresh
                        // stays on page 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both are finished because the same callback serves refresh and
                        // load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    // Page 1 replaces the rows, later pages append, and a null or empty list
                    // leaves them as they are. Load-more ends when a page is null or short, or
                    // when the row count equals total: with pageSize 10 and total 23, page 3
                    // brings 3 rows and ends it; with total 20, page 2 reaches 20 and ends it
                    // without requesting an empty page.
                    public void handleResult(OfflineResult result) {
                        List<OfflineResult.ListBean> list = result.getList();
                        if (list != null && list.size() > 0) {
                            if (pageNumber == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }
                        refreshLayout.finishRefresh();
                        if (list == null || list.size() != pageSize || adapter.getData().size() == result.getTotal()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            // resetNoMoreData turns load-more back on after a refresh, even if an
                            // earlier scroll had reached the end.
                            refreshLayout.resetNoMoreData();
                        }
                    }
                });
        // Kept so onDestroy can cancel the request if the activity is destroyed first.
        requests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request started by this activity is handed to EasyHttp.cancelSubscription when the activity is
        // destroyed.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
