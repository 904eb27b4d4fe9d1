/*
 * Lists knowledge-related messages page by page. Each row shows a formatted time, a title, a
 * description and an unread mark, and has a swipe delete and a tap that opens one of two screens.
 * The first request is sent from initView, while the refresh, load-more and empty-view listeners
 * are set in initListener. requestStudyList and deleteMessage share pageNumber, the adapter and
 * the disposables list with their callbacks, and onDestroy cancels every tracked request.
 */
package com.lormezo.college.activity.message;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.MoreLoreActivity;
import com.lormezo.college.activity.find.MyActivitysExamineActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.MyStudyResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStudyActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list given to the adapter when it is built; later pages arrive through setNewData
     * and addData.
     */
    private List<MyStudyResult.ListBean> data;
    private List<Disposable> disposables = new ArrayList<>();
    private BaseQuickAdapter<MyStudyResult.ListBean, BaseViewHolder> adapter;

    private TextView tvShooting;
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_study);
    }

    @Override
    public void initView() {
        data = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        final RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.search_error)
                .error(R.drawable.search_error);
        adapter = new BaseQuickAdapter<MyStudyResult.ListBean, BaseViewHolder>(R.layout.message_item_my_study, data) {
            @Override
            protected void convert(BaseViewHolder helper, MyStudyResult.ListBean bean) {
                // noticTime is parsed with DateUtil's date-time format and then turned into
                // display text.
                helper.setText(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(bean.getNoticTime())));
                helper.setText(R.id.tv_title, bean.getExplain());
                helper.setText(R.id.tv_description, bean.getIntroduction());

                ImageView imageView = helper.getView(R.id.msg_status);
                // messageStatus "0" shows the mark; any other value hides it.
                if (bean.getMessageStatus().equals("0")) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                helper.setOnClickListener(R.id.ll_menu, v -> {
                    deleteMessage(helper.getLayoutPosition(), bean.getMid());
                });

                // isOffLine "0" opens the lore detail, passing kid as loreId along with bid. "1"
                // opens the examine screen with kid as orderNo. Any other value makes the tap do
                // nothing.
                helper.setOnClickListener(R.id.layout_content, v -> {
                    if (bean.getIsOffLine().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("loreId", bean.getKid());
                        bundle.putString("bid", bean.getBid());
                        navigateTo(LoreDetailActivity.class, bundle);
                    } else if (bean.getIsOffLine().equals("1")){
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", bean.getKid());
                        navigateTo(MyActivitysExamineActivity.class, bundle);
                    }
                });
            }
        };
        rcvData.setAdapter(adapter);
        rcvData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // The empty view also shows alongside a header; its shooting link is found here and wired
        // in initListener.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_mystudy_empty,null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);

        tvShooting = emptyView.findViewById(R.id.tv_shooting);

        // The first page is requested here because initData is empty.
        requestStudyList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Needs initView to have run first, since tvShooting is assigned there.
        tvShooting.setOnClickListener(view -> {
            navigateTo(MoreLoreActivity.class);
        });

        // A refresh restarts at page 1, whose result replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNumber = 1;
            requestStudyList();
        });
        // Load-more advances the page before requesting, and rolls it back on failure.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNumber++;
            requestStudyList();
        });
    }

    /**
     * The body is JSON under "data": the common map under "comm", and the current pageNumber and
     * pageSize under "page".
     */
    private void requestStudyList() {
        Map<String, Object> map = new HashMap<>();
        HashMap<String, Object> userMap = JfUtility.getCommMap(this);

        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);

        map.put("comm", userMap);
        map.put("page", page);

        Disposable disposable = EasyHttp.post("messagea/queryKnowledgeList")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<MyStudyResult>() {
                    @Override
                    public void onSuccess(MyStudyResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed load-more from 2 to 3 returns pageNumber to 2, and page 1 is
                        // never lowered. Both finish calls are made because either action may have
                        // been the one that failed.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(MyStudyResult result) {
                        List<MyStudyResult.ListBean> list = result.getList();

                        // Page 1 always calls setNewData, even with a null list, so a refresh can
                        // clear the rows and bring up the empty view. Later pages append only a
                        // non-null list.
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                        } else if (list != null) {
                            adapter.addData(list);
                        }

                        refreshLayout.finishRefresh();
                        // A null list only finishes load-more and leaves the no-more-data state as
                        // it was. Otherwise page 4 of 4 ends loading, and page 1 of 4 resets the
                        // state.
                        if (list == null) {
                            refreshLayout.finishLoadMore();
                        } else {
                            if (pageNumber >= result.getPages()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                                refreshLayout.resetNoMoreData();
                            }
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Posts to the same delete endpoint as the followers screen, but with mtid "2". On success the
     * row at position is removed; a failure shows the error as a toast.
     */
    private void deleteMessage(int position, String mid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("mid", mid);
        map.put("mtid", "2");

        Disposable disposable = EasyHttp.post("messagea/deleteSysMessage")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        adapter.remove(position);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Cancels the subscription of every tracked request after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Disposable bean : disposables) {
            EasyHttp.cancelSubscription(bean);
        }
    }
}
