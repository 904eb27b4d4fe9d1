/*
 * Shows the user's orders with status "1" in a paged pull-to-refresh list, ten per page from
 * buyClass/queryOrder, replacing the list on page 1 and appending later pages. The adapter's
 * convert fills each row, and for any row with status "2" starts a Countdown toward a 24-hour
 * payment deadline. When that Countdown finishes, it removes the row at its recorded position.
 * Timers collect in countDownTimers, which initData creates, so initData must run before such a
 * row is bound. onDestroyView cancels the pending requests and the EventBus registration.
 */
package com.lormezo.college.fragment.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.CoursePayInfoActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.OrderResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class OrderOverFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder> adapter;
    private com.bumptech.glide.request.RequestOptions imageOptions;
    /**
     * Rows in display order, and the list object the adapter is built on; onItemClick reads it by
     * position.
     */
    private List<OrderResult.DataListBean> orders;
    /**
     * Filled by each Countdown's constructor; it is created in initData, not initView.
     */
    private List<Countdown> countDownTimers;
    /**
     * page is 1-based and is moved before each request; pageSize is sent as the page size.
     */
    private int page = 1, pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    protected void initView(View v) {
        imageOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder250_180).error(R.drawable.placeholder250_180);

        orders = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder>(R.layout.item_over_order, orders) {

            @Override
            protected void convert(BaseViewHolder helper, OrderResult.DataListBean item) {
                RatingBar mLowerRatingBar = helper.getView(R.id.score_dialog_ratingBar);
                // Float.parseFloat throws on a null or non-numeric value; ratings above 5 are
                // clamped to 5.
                float temp = Float.parseFloat(item.getStars());
                if (temp >= 5) {
                    temp = 5;
                }
                // In the else branch a fractional rating rounds up to a whole star count: 2.5
                // gives (int) 2.5 = 2, 2.5 > 2, so 3 stars with 2.5 filled.
                int temp2;
                if (JfUtility.strIsInteger(temp + "")) {
                    temp2 = (int) temp;
                } else {
                    if (temp > (int) temp) {
                        temp2 = (int) temp + 1;
                        if (temp2 >= 5) {
                            temp2 = 5;
                        }
                    } else {
                        temp2 = (int) temp;
                    }
                }
                mLowerRatingBar.setNumStars(temp2);
                mLowerRatingBar.setRating(temp);

                com.bumptech.glide.Glide.with(getActivity()).load(item.getCover()).apply(imageOptions).into((ImageView) helper.getView(R.id.iv_img));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_num, item.getWatchAppuser() + "人在学");
                // The stored price is divided by 100 and shown with two decimals, so 4500 shows as
                // 45.00.
                helper.setText(R.id.tv_money, new DecimalFormat("0.00").format(item.getRealityPrice() / 100.00d));
                // getCreationTime is parsed as seconds and scaled by 1000 for the date helper.
                helper.setText(R.id.tv_time, "下单时间：" + DateUtil.getDateTimeFromMillis(Long.parseLong(item.getCreationTime()) * 1000));
                helper.setText(R.id.tv_no, "订单号：" + item.getOrderNumber());
                TextView tv = helper.getView(R.id.tv_right);
                TextView countdown = helper.getView(R.id.tv_countdown);

                // Statuses other than "1" and "2" leave the label and countdown as the reused view
                // last showed them.
                switch (item.getStatus()) {
                    case "1": //完成交易
                        tv.setText("交易成功");
                        tv.setTextColor(getResources().getColor(R.color.orange_ff));
                        countdown.setVisibility(View.GONE);
                        break;
                    case "2":  //待付款
                        tv.setText("待付款");
                        tv.setTextColor(getResources().getColor(R.color.blue_38));
                        countdown.setVisibility(View.VISIBLE);
                        // The time left is the 86,400,000 ms (24 h) window minus the time since
                        // creation: an order made 30 minutes ago gets 86,400,000 − 1,800,000 =
                        // 84,600,000 ms.
                        long countDownTime = 24 * 60 * 60 * 1000 - (System.currentTimeMillis() - Long.parseLong(item.getCreationTime()) * 1000);
                        // The constructor appends the timer to countDownTimers, so that list must
                        // already exist. If the deadline has passed, CountDownTimer.start calls
                        // onFinish at once, during this bind.
                        Countdown countDownTimer = new Countdown(countDownTime, 1000, countdown, helper.getLayoutPosition());
                        countDownTimer.start();
                        break;
                    default:
                        break;
                }

                // equals is called on getSerial and getExclusive, so neither may be null; other
                // serial values hide the corner label.
                if (item.getSerial().equals("1")) {
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "连载");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(315);
                } else if (item.getSerial().equals("2")) {
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "完结");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(315);
                } else {
                    helper.setVisible(R.id.rl_left, false);
                }

                if (item.getExclusive().equals("1")) { //1独家2非独家
                    helper.setVisible(R.id.tv_dujia, true);
                } else {
                    helper.setVisible(R.id.tv_dujia, false);
                }
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        View view = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(view);
        xrData.setAdapter(adapter);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        mClassicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)//设置 Header 为 拉伸模式
                .setAccentColor(getResources().getColor(R.color.black_8b))//设置主题颜色
                .setTextSizeTime(11.0F).setTextTimeMarginTop(10.0F).setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(mClassicsHeader);

        ClassicsFooter mClassicsFooter = new ClassicsFooter(getActivity());
        mClassicsFooter.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)//设置 Footer 为 拉伸模式
                .setAccentColor(getResources().getColor(R.color.black_8b))//设置主题颜色
                .setDrawableSize(11.0F).setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(mClassicsFooter);

        // A refresh sets page back to 1, so onSuccess replaces the whole list.
        refreshLayout.setOnRefreshListener(layout -> {
                    page = 1;
                    loadOrders();
                }
        );
        // The page is advanced first, and onError steps it back so the same page is requested
        // again.
        refreshLayout.setOnLoadMoreListener(layout -> {
                    page++;
                    loadOrders();
                }
        );
    }

    @Override
    public void initData() {
        countDownTimers = new ArrayList<>();
        // The timer list is created before the first load, and the EventBus registration here is
        // matched in onDestroyView.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        page = 1;
        loadOrders();
    }

    @Subscribe
    public void onEvent(CEvent.PaySus event) {
        page = 1;
        loadOrders();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        if (orders.get(position).getStatus().equals("1")) {//完成交易
            intent = new Intent(getActivity(), CourseActivity.class);
        } else {//待付款
            intent = new Intent(getActivity(), CoursePayInfoActivity.class);
        }
        intent.putExtra("id", orders.get(position).getCurriulumId());
        startActivity(intent);
    }

    /**
     * One payment countdown bound to a row's TextView and to the layout position that row had when
     * it was bound.
     */
    class Countdown extends CountDownTimer {

        TextView countdown;
        int position;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public Countdown(long millisInFuture, long countDownInterval, TextView countdown, int position) {
            super(millisInFuture, countDownInterval);
            this.countdown = countdown;
            this.position = position;
            countDownTimers.add(countDownTimers.size(), this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs about once a second (interval 1000 ms) and writes the remaining time into the
            // row.
            countdown.setText("剩余" + DateUtil.getTimeFromMillisecond(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Removes the row at the recorded position; an IllegalStateException from the adapter,
            // such as one during a bind, is ignored.
            try {
                adapter.remove(position);
            } catch (IllegalStateException ise) {
            }
        }
    }


    /**
     * Sends the common map, stored user id (empty when absent), page and page size as one JSON
     * "data" parameter. The request's Disposable is kept for cancellation.
     */
    private void loadOrders() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("comm", JfUtility.getCommMap(getActivity()));
        mapParam.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        mapParam.put("pageNumber", page);
        mapParam.put("pageSize", pageSize);
        //返回订单状态 1.已完成 2.待支付 0.查询所有订单
        mapParam.put("status", "1");

        // Because the status parameter is "1", only orders with that status are requested; the
        // cache key includes page so each page is cached separately.
        io.reactivex.disposables.Disposable subscription = EasyHttp.post("buyClass/queryOrder").baseUrl("https://course-api.example/app/").params("data", new Gson().toJson(mapParam))
                .cacheKey(getClass().getSimpleName() + "buyClass/queryOrder" + page).execute(new com.zhouyou.http.callback.SimpleCallBack<OrderResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Only load-more pages are rolled back, so page never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        // Both finish calls run since the callback does not know whether a refresh
                        // or a load-more is active.
                        refreshLayout.finishRefresh(500, false);//传入false表示刷新失败
                        refreshLayout.finishLoadMore(500, false, false);//传入false表示刷新失败
                    }

                    @Override
                    public void onSuccess(OrderResult result) {
                        List<OrderResult.DataListBean> temp = result.getDataList();
                        // Page 1 refills the shared list in place and redraws it; later non-empty
                        // pages are appended through the adapter.
                        if (page == 1) {
                            orders.clear();
                            orders.addAll(temp);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (temp.size() > 0) {
                                adapter.addData(temp);
                            }
                        }
                        refreshLayout.finishRefresh(500, true);//传入true表示刷新成功

                        // A non-empty page re-enables loading more after an earlier end; an empty
                        // page marks the footer as having no more data.
                        if (temp.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (temp.size() == 0) {//数据全部加载完毕
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Collects every request's Disposable; entries are never removed, so all of them are cancelled
     * at once.
     */
    private List<io.reactivex.disposables.Disposable> subscriptions = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (io.reactivex.disposables.Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

}
