/*
 * Lists the user's offline activity orders with paging, pull-to-refresh and three status tabs.
 * loadPage sends the current statusFilter and page number, then either replaces the list on page 1
 * or appends later pages, and sets the footer from the page size and the reported total.
 * pageNumber always holds the next page to request, since every call passes pageNumber++.
 * listGeneration lets a reply tell that a refresh or tab switch happened after it was sent, and
 * such replies are dropped. A row tap opens the activity detail by kid, the examine button opens
 * the order page by orderNo, and onDestroy cancels each stored request.
 */
package com.lormezo.college.activity.find;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.MyActivitysResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyActivitysActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tab_slid)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;

    /**
     * Created with null data; rows arrive later through setNewData and addData.
     */
    private BaseQuickAdapter<MyActivitysResult.ListBean, BaseViewHolder> adapter;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Grows by one entry per request, and onDestroy cancels each one.
     */
    private ArrayList <Disposable> disposables = new ArrayList<>();

    /**
     * Holds the next page to fetch, not the last one shown: after the first load it is 2.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Sent as status: empty for the first tab, "3" or "6" for the other two, set in onTabSelect.
     */
    private String statusFilter = "";
    /**
     * Bumped whenever the list is reset, so replies to earlier requests are ignored.
     */
    private int listGeneration = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_activitys );
    }

    @Override
    public void initViews() {
        // Tab order matters: onTabSelect maps position 1 to status "3", position 2 to "6" and any
        // other position to all.
        tabEntities.add(new TabEntity("全部", R.drawable.alipay_icon, R.drawable.alipay_icon));
        tabEntities.add(new TabEntity("待参与", R.drawable.alipay_icon, R.drawable.alipay_icon));
        tabEntities.add(new TabEntity("已签到", R.drawable.alipay_icon, R.drawable.alipay_icon));
        // Icons are hidden, so the drawables passed to each TabEntity are not displayed.
        mCommonTabLayout.setIconVisible(false);
        mCommonTabLayout.setTextBold(1);
        mCommonTabLayout.setTextsize(15);
        mCommonTabLayout.setTabSpaceEqual(true);
        mCommonTabLayout.setIndicatorWidth(45);
        mCommonTabLayout.setTabData(tabEntities);

        rvActivity.setLayoutManager(new LinearLayoutManager(this));
        // Avatar options: a circular crop, with img_avatar shown while loading and when loading
        // fails.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<MyActivitysResult.ListBean, BaseViewHolder>(R.layout.item_my_activitys, null) {

            @Override
            protected void convert(BaseViewHolder helper, MyActivitysResult.ListBean item) {
                bindItem(helper, item);
            }

            private void bindItem(BaseViewHolder helper, MyActivitysResult.ListBean item) {

                Glide.with(mContext).load(item.getHeadImage()).apply(options).into((ImageView) helper.getView(R.id.iv_head));
                // The cover image is loaded without the circular avatar options.
                Glide.with(MyActivitysActivity.this).load(item.getLateralCover()).into( (ImageView) helper.getView(R.id.iv_image));

                helper.setText(R.id.tv_nickname, item.getNickName());
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_rmk, item.getStartTime() + "开始");
                helper.setText(R.id.tv_money, item.getAddress());
                // payAmount is parsed as a number and divided by 100 before display, so "1990"
                // shows as 19.9.
                helper.setText(R.id.tv_amount, "合计： ￥" + Double.parseDouble(item.getPayAmount())/100);

                TextView tvState = (TextView) helper.getView(R.id.tv_state);
                // Only payStatus "3" shows the pending label in yellow; every other status shows
                // the signed-in label in white.
                if (item.getPayStatus().equals("3")) {
                    tvState.setText("待参与");
                    tvState.setTextColor(getResources().getColor(R.color.yellow_ffd));
                } else {
                    tvState.setText("已签到");
                    tvState.setTextColor(getResources().getColor(R.color.color_white));
                }

                // The examine button has its own listener, so a tap on it opens the order page
                // instead of the row's detail page.
                helper.setOnClickListener(R.id.tv_examine, v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", item.getOrderNo());
                    navigateTo(MyActivitysExamineActivity.class, bundle);
                });
            }


        };
        rvActivity.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_my_activitysm, null));
        // Post-increment requests page 1 and leaves pageNumber at 2 for the next load-more.
        loadPage(pageNumber++, pageSize);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Requests the next page and advances pageNumber at once; if the reply fails,
                // onError moves it back.
                loadPage(pageNumber++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The generation is bumped before reloading, so a load-more still in flight is
                // dropped and cannot append to the fresh list.
                listGeneration++;
                pageNumber = 1;
                loadPage(pageNumber++, pageSize);
            }
        });

        adapter.setOnItemClickListener((adapter1, view, i) -> {
            // Reads the row from the adapter's own data, which setNewData and addData fill.
            MyActivitysResult.ListBean bean = (MyActivitysResult.ListBean) adapter1.getData().get(i);
            Bundle bundle = new Bundle();
            bundle.putString("kid", bean.getKid());
            navigateTo(OfflineDetailActivity.class, bundle);
        });


        mCommonTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 1) {
                    statusFilter = "3";
                } else if (position == 2) {
                    statusFilter = "6";
                } else {
                    statusFilter = "";
                }

                // A tab switch restarts at page 1 under a new generation, so a late reply for the
                // previous filter cannot land in this list.
                listGeneration++;
                pageNumber = 1;
                loadPage(pageNumber++, pageSize);
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
    }

    public void loadPage(int page, int size) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(MyActivitysActivity.this));
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNumber", page);
        dataMap.put("pageSize", size);
        map.put("page", dataMap);

        map.put("status", statusFilter);
        // Captured when the request is sent; both callbacks compare it with listGeneration when
        // the reply arrives.
        final int generation = listGeneration;

        Disposable disposable = EasyHttp.post("discoverca/myKnowledgeOffline")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MyActivitysResult>() {
                    @Override
                    public void onSuccess(MyActivitysResult result) {
                        // A refresh or tab switch since sending makes this reply stale, so it is
                        // ignored.
                        if (generation != listGeneration) {
                            return;
                        }
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (generation != listGeneration) {
                            return;
                        }
                        // Winds pageNumber back to the failed page so the next load-more retries
                        // it: if page 3 fails, pageNumber goes from 4 back to 3.
                        pageNumber = page;
                        // Both indicators are stopped because the failed request may have been a
                        // refresh or a load-more.
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }

                    /**
                     * 处理返回结果
                     */
                    public void handleResult(MyActivitysResult result){

                        List<MyActivitysResult.ListBean> list = result.getList();

                        // Page 1 replaces the rows, so a refresh or tab switch starts from a fresh
                        // list; later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        smartrefreshlayout.finishRefresh();

                        // More data remains only if the page came back full and the row count is
                        // below total. With size 10, a full page bringing the list to 20 of 35
                        // keeps load-more on; 20 of 20, or a page of 7, ends it.
                        if ((list.size() == size) && !(adapter.getData().size() == result.getTotal())) {
                            smartrefreshlayout.finishLoadMore();
                            // Turns load-more back on after an earlier
                            // finishLoadMoreWithNoMoreData, such as when a list that had reached
                            // its end is refreshed.
                            smartrefreshlayout.resetNoMoreData();
                        } else {
                            smartrefreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭网络请求
        for (Disposable disposable : disposables) {
            // Each stored request is cancelled, so replies that arrive later are not delivered to
            // this screen.
            EasyHttp.cancelSubscription(disposable);
        }
    }

    /**
     * Tab model for CommonTabLayout: the title, the selected icon and the unselected
     * icon.
     */
    public class TabEntity implements com.flyco.tablayout.listener.CustomTabEntity {
        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        public TabEntity(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }
}
