/*
 * Shows a paged list of the user's payment records, with pull-to-refresh and load-more. Both
 * gestures and initData call loadRecords. It posts the current page number to the server and
 * merges the result into listData, which the adapter renders in place. The shared pageNumber field
 * decides whether a response replaces or extends the list, and a failed load-more rolls it back.
 * Every request's Disposable is kept so onDestroy can cancel them.
 */
package com.lormezo.college.activity.mine.set;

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
import com.lormezo.college.result.ERecordResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.SpaceItemDecoration;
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

public class ExpensesRecordActivity extends BaseActivity {

    /**
     * The page index starts at 1. Page 1 means "replace the list" in the success callback.
     */
    private int                             pageNumber = 1;
    private int                             pageSize   = 10;
    /**
     * This list is the adapter's backing list, so it is cleared and extended in place rather than
     * reassigned.
     */
    private List<ERecordResult.ResultDataBean.ListBean>   listData;
    private List<Disposable>        disposables = new ArrayList<>();
    private BaseQuickAdapter<ERecordResult.ResultDataBean.ListBean, BaseViewHolder> adapter;
    @BindView(R.id.titleBar)
    RelativeLayout          titleBar;
    @BindView(R.id.view_line_top)
    View                    viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView            rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout      refreshLayout;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_expenses_record);
    }

    @Override
    public void initView() {
        listData = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ERecordResult.ResultDataBean.ListBean, BaseViewHolder>(R.layout.item_set_expenses, listData) {
            @Override
            protected void convert(BaseViewHolder helper, ERecordResult.ResultDataBean.ListBean item) {

                // Maps the payment status code to a display label. Codes other than "1" to "5"
                // leave status null.
                String status = null;
                switch (item.getPayStatus()) {
                    case "1":
                        status = "待支付";
                        break;
                    case "2":
                        status = "支付失败";
                        break;
                    case "3":
                        status = "支付成功";
                        break;
                    case "4":
                        status = "已退款";
                        break;
                    case "5":
                        status = "已关闭";
                        break;
                }
                helper.setText(R.id.tv_title, status + "：" + item.getKnowledgeName());
                // The amount string is parsed and divided by 100 for display, e.g. "1250" shows as
                // "12.5".
                helper.setText(R.id.tv_money, "" + Double.parseDouble(item.getPayAmount()) / 100);
                helper.setText(R.id.tv_time, item.getCreateTime());
                String payType = null;
                // Maps the payment channel code to a label. Codes other than "1" to "3" leave
                // payType null.
                switch (item.getPayType()) {
                    case "1":
                        payType = "支付宝";
                        break;
                    case "2":
                        payType = "微信";
                        break;
                    case "3":
                        payType = "银联";
                        break;
                }
                helper.setText(R.id.tv_type, payType);
            }
        };
        // Spacing is given in dp and converted to pixels for this device.
        int spaceTop = JfUtility.dip2px(this, 8);
        int spaceLeft = JfUtility.dip2px(this, 9);
        //添加分割线
        SpaceItemDecoration top = new SpaceItemDecoration(spaceTop, spaceLeft, spaceLeft, 1);
        rcvData.addItemDecoration(top);
        rcvData.setAdapter(adapter);

        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            // Refresh always restarts from the first page, so the success callback clears the old
            // rows.
            pageNumber = 1;
            loadRecords();
        });

        // Load-more advances the page counter before requesting; it is rolled back if the
        // request fails.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNumber += 1;
            loadRecords();
        });

    }

    @Override
    public void initData() {
        loadRecords();
    }

    @Override
    public void initListener() {

    }

    /***
     * 获取消费记录
     */
    private void loadRecords() {
        // The body is built as {"comm": ..., "page": {"pageNumber", "pageSize"}} and sent as one
        // JSON string in the "data" form parameter.
        Map<String, Object> data = new HashMap<>();
        data.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        data.put("page", page);

        // Caching is disabled so each refresh or load-more hits the server. The returned
        // Disposable is stored for cancellation in onDestroy.
        Disposable disposable = EasyHttp.post("usera/accountRecord")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(data))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<ERecordResult>() {
                    @Override
                    public void onSuccess(ERecordResult result) {
                        List<ERecordResult.ResultDataBean.ListBean> list = result.getResultData().getList();
                        // pageNumber is read when the response arrives, so the first page replaces
                        // everything already shown.
                        if (pageNumber == 1) {
                            listData.clear();
                        }
                        // Later pages are appended whenever they return records, including a
                        // short last page.
                        if (pageNumber == 1 || !list.isEmpty()) {
                            listData.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh();
                        // More data is offered only when the page came back full and the loaded
                        // count has not reached the server total. With total 23 and pageSize 10:
                        // pages 1 and 2 leave loading open, and page 3 returns 3 rows and marks no
                        // more data. With total 20, page 2 brings listData to 20, which equals the
                        // total and stops loading.
                        if (list.size() == pageSize && listData.size() != result.getResultData().getTotal()) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // The first page is never decremented below 1. Only a failed load-more
                        // moves back, so the same page is requested on the next attempt.
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        refreshLayout.finishRefresh();
                        // On failure loading is finished as unsuccessful, and any increment from
                        // load-more has been undone above.
                        refreshLayout.finishLoadMore(500, false, false);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this screen started, including ones that have already finished.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
