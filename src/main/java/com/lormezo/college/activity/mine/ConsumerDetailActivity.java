/*
 * Lists the user's orders ten per page in a pull-to-refresh list. A pull-down resets to page 1 and
 * a pull-up asks for the next page. Both call loadOrders, which posts the current pageNumber and
 * then either replaces the list for page 1 or appends later pages. The footer is marked as having
 * no more data once a page comes back empty. Only the latest request is kept, and it is cancelled
 * when the screen is destroyed.
 */
package com.lormezo.college.activity.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.OrderResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消费详情
 */
public class ConsumerDetailActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * A 1-based page counter shared by the refresh, load-more and error paths.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder> adapter;
    private List<OrderResult.DataListBean> dataList;
    /**
     * Overwritten by each loadOrders call, so it holds only the newest request.
     */
    private Disposable disposable;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_consumer_detail);
    }

    @Override
    public void initView() {
        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on dataList, so clearing and refilling that list for page 1 and
        // then calling notifyDataSetChanged redraws the rows.
        adapter = new BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder>(R.layout.item_consumer_detail, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderResult.DataListBean item) {
                DecimalFormat moneyFormat = new DecimalFormat("0.00");
                // Prices are in hundredths and shown as negative with two decimals; for example,
                // 1990 becomes -19.90.
                helper.setText(R.id.tv_money, "-" + (moneyFormat.format(item.getRealityPrice() / 100.0)));
                // creationTime is a count of seconds held as a string, and multiplying it by 1000
                // turns it into milliseconds for DateUtil.
                helper.setText(R.id.tv_time, DateUtil.getDateTimeFromMillis(Long.parseLong(item.getCreationTime()) * 1000));
                // Maps the pay type code to its label; none blanks the label, and any other code
                // leaves it unchanged.
                switch (item.getPayType()) {
                    case "ali":
                        helper.setText(R.id.tv_type, "支付宝支付");
                        break;
                    case "wx":
                        helper.setText(R.id.tv_type, "微信支付");
                        break;
                    case "none":
                        helper.setText(R.id.tv_type, "");
                        break;
                    default:
                        break;
                }
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty((boolean) true);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        // Shown in place of rows while the list is empty.
        adapter.setEmptyView(emptyView);
        xrData.setAdapter(adapter);
        //下拉刷新头部
        ClassicsHeader headerView = new ClassicsHeader(this);
        headerView
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(headerView);
        //上拉加载底部
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setDrawableSize(11.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh always starts over at the first page, so onSuccess replaces the list
            // instead of appending to it.
            pageNumber = 1;
            loadOrders();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page advances before the request; a failed load steps it back, so the
            // next attempt asks for that page again.
            pageNumber += 1;
            loadOrders();
        });
    }

    @Override
    public void initData() {
        pageNumber = 1;
        loadOrders();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent request is cancelled, because each load replaced the one before it
        // in this field.
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private void loadOrders() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("uid", SharedPrefusUtil.getValue(ConsumerDetailActivity.this, "User", "userid", ""));
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("status", "1");
        // The cache key ends with the page number, so each page is cached under its own key; page
        // 2, for example, ends in queryOrder2.
        disposable = EasyHttp.post("buyClass/queryOrder")
                .baseUrl("https://api.example/service/")
                .params("data", new Gson().toJson(params))
                .cacheKey(getClass().getSimpleName() + "buyClass/queryOrder" + pageNumber)
                .execute(new SimpleCallBack<OrderResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Page 1 is never stepped back, so a failed refresh stays on page 1.
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        // Both finish calls run because the error path cannot tell whether a
                        // refresh or a load-more started the request; each closes its spinner
                        // after 500 ms and marks it failed.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    @Override
                    public void onSuccess(OrderResult orderListInfo) {
                        List<OrderResult.DataListBean> items = orderListInfo.getDataList();
                        // Page 1 replaces the whole list, while later pages are appended through
                        // addData.
                        if (pageNumber == 1) {
                            dataList.clear();
                            dataList.addAll(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(items);
                        }

                        refreshLayout.finishRefresh(500, true);
                        // A non-empty page turns loading more back on, which a refresh needs after
                        // an earlier empty page set no-more-data. An empty page ends load-more
                        // with no-more-data set; for example, 23 orders come back as pages of 10,
                        // 10 and 3, then an empty fourth page.
                        if (items.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (items.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
    }
}
