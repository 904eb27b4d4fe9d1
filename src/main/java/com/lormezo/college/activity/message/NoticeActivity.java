/*
 * Shows a list of notices in a pull-to-refresh RecyclerView and asks the "messagea/systemMessage"
 * endpoint for them one page at a time. The list starts with five placeholder rows, and
 * convertNotice draws each row. Pull-down resets pageNumber to 1, and pull-up advances it before
 * requestNotices sends the current page. On error the page is stepped back and both refresh states
 * are closed. Each request's Disposable goes into requests so that onDestroy can cancel all of
 * them.
 */
package com.lormezo.college.activity.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.utils.JfUtility;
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

/**
 * 通知界面
 */
public class NoticeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    // 页码
    private int pageNumber = 1;

    // 每页条数
    private int pageSize = 10;

    private List<String> items;

    /**
     * The adapter is built on the items list object itself, so whatever that list holds is what
     * the RecyclerView shows.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_notice);
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        // 占位条目
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_notice, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                convertNotice(helper, item);
            }
        };
        rcvData.setAdapter(adapter);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(layout -> {
            // A refresh always restarts from the first page, whatever page pull-up had reached.
            pageNumber = 1;
            requestNotices();
        });
        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page is bumped before the request; a failed load-more steps pageNumber back,
            // so the next pull-up asks for that page again.
            pageNumber = pageNumber + 1;
            requestNotices();
        });
    }

    @Override
    public void initData() {
        requestNotices();
    }

    @Override
    public void initListener() {

    }

    private void requestNotices(){
        // The body is one JSON string sent as the form field "data": the comm map from JfUtility
        // plus a page map, e.g. page 2 gives pageNumber 2 and pageSize 10.
        Map<String, Object> map = new HashMap<>();
        Map<String, String> commMap = JfUtility.getCommMap(this);
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("comm", commMap);
        map.put("page", pageMap);
        // NO_CACHE sends every call to the network, so refresh and load-more never get a stored
        // reply.
        Disposable request = EasyHttp.post("messagea/systemMessage")
                .baseUrl("https://api.campus.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Only pages above 1 are stepped back, so a failed first-page load leaves
                        // pageNumber at 1, while a failure on page 3 returns it to 2.
                        if (pageNumber > 1) {
                            pageNumber = pageNumber - 1;
                        }
                        // Marks the pull-down refresh as failed, closing it if it was running.
                        refreshLayout.finishRefresh(false);
                        // Finishes load-more with no delay, marked failed, and leaves pull-up
                        // loading open.
                        refreshLayout.finishLoadMore(0, false, false);
                    }
                });
        // The Disposable is kept for onDestroy to cancel, so the list holds every request made
        // while the activity lives.
        requests.add(request);
    }

    protected void convertNotice(BaseViewHolder helper, String item) {

    }

    private List<Disposable> requests = new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling each request stops its callback from touching this activity's views after the
        // activity is destroyed.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
