/*
 * Shows the signed-in user's course orders of every status in a paged pull-to-refresh list. It
 * requests ten orders per page from buyClass/queryOrder, replacing the list on page 1 and
 * appending later pages. The adapter's convert fills each row, and for a pending order starts a
 * Countdown toward a 24-hour payment deadline; when that deadline ends, the row is removed. Timers
 * register in countDownTimers and are tied to their row through the countdown view's tag, and
 * refresh, the pay-success event and onDestroyView all cancel them. loadOrders' callbacks write to
 * orders, adapter and refreshLayout, so initView must build these before initData starts the first
 * load.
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

public class OrderAllFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder> adapter;
    private com.bumptech.glide.request.RequestOptions imageOptions;
    /**
     * Rows in display order, and the same list object the adapter is built on; onItemClick indexes
     * into it by position and onFinish searches it with indexOf.
     */
    private List<OrderResult.DataListBean> orders;
    /**
     * Each Countdown adds itself here in its constructor, which gives refresh, onEvent and
     * onDestroyView one place to cancel every timer.
     */
    private List<Countdown> countDownTimers;
    /**
     * page is 1-based and is changed before each request; pageSize is sent unchanged as the page
     * size.
     */
    private int page = 1, pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    protected void initView(View v) {
        // The same placeholder image is shown while the cover loads and when it fails to load.
        imageOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder250_180).error(R.drawable.placeholder250_180);

        // Both lists are created before the adapter is built and before any row can bind, because
        // convert and the Countdown constructor use them.
        orders = new ArrayList<>();
        countDownTimers = new ArrayList<>();

        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder>(R.layout.item_over_order, orders) {

            @Override
            protected void convert(BaseViewHolder helper, OrderResult.DataListBean item) {
                RatingBar mLowerRatingBar = helper.getView(R.id.score_dialog_ratingBar);
                // Float.parseFloat throws on a null or non-numeric star value; anything above 5 is
                // clamped so the bar never gets more than five stars.
                float temp = Float.parseFloat(item.getStars());
                if (temp >= 5) {
                    temp = 5;
                }
                // temp2 is the number of stars to draw; in the else branch a fractional rating
                // rounds up, so 3.5 gives (int) 3.5 = 3, 3.5 > 3, and therefore 4 stars with 3.5
                // of them filled.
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
                // The price is divided by 100 and shown with two decimals, so a stored 1990 shows
                // as 19.90.
                helper.setText(R.id.tv_money, new DecimalFormat("0.00").format(item.getRealityPrice() / 100.00d));
                // getCreationTime is parsed as seconds and multiplied by 1000, because the date
                // helper takes milliseconds; a non-numeric value throws NumberFormatException.
                helper.setText(R.id.tv_time, "下单时间：" + DateUtil.getDateTimeFromMillis(Long.parseLong(item.getCreationTime()) * 1000));
                helper.setText(R.id.tv_no, "订单号：" + item.getOrderNumber());
                TextView tv = helper.getView(R.id.tv_right);
                TextView countdown = helper.getView(R.id.tv_countdown);
                // RecyclerView reuses row views, so a recycled TextView can still carry the timer
                // of the order it showed before. That timer is cancelled and removed from the
                // registry even when the new row is not pending, so two timers never write into
                // one view.
                Object oldTimer = countdown.getTag();
                if (oldTimer instanceof Countdown) {
                    ((Countdown) oldTimer).cancel();
                    countDownTimers.remove(oldTimer);
                }

                // Only statuses "1" and "2" set the right-hand label and the countdown's
                // visibility; any other status leaves both as the reused view last had them.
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
                        // The deadline is 24 h = 86,400,000 ms after creation. An order placed 2
                        // hours ago gets 86,400,000 − 7,200,000 = 79,200,000 ms. An older order
                        // gets zero or less, and CountDownTimer.start then calls onFinish at once.
                        long countDownTime = 24 * 60 * 60 * 1000 - (System.currentTimeMillis() - Long.parseLong(item.getCreationTime()) * 1000);
                        // Each bind cancels the row's previous timer and registers a new one; the
                        // order itself is kept so its row is looked up when the timer ends.
                        Countdown countDownTimer = new Countdown(countDownTime, 1000, countdown, helper.getLayoutPosition());
                        countDownTimer.item = item;
                        countdown.setTag(countDownTimer);
                        countDownTimer.start();
                        break;
                    default:
                        break;
                }

                // equals is called on getSerial and getExclusive, so both must be non-null; any
                // serial other than "1" or "2" hides the corner label.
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
        // The empty view replaces the list whenever the adapter holds no rows.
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

        // Timers are cancelled before the reload because the rebind of every pending row starts
        // new ones.
        refreshLayout.setOnRefreshListener(layout -> {
                    for (Countdown c : countDownTimers) {
                        c.cancel();
                    }
                    page = 1;
                    loadOrders();
                }
        );
        // The page is advanced before the request, and onError steps it back, so a failed
        // load-more requests the same page again next time.
        refreshLayout.setOnLoadMoreListener(layout -> {
                    page++;
                    loadOrders();
                }
        );
    }

    @Override
    public void initData() {
        // The registration here is undone in onDestroyView; onEvent receives events only between
        // the two.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        page = 1;
        loadOrders();
    }

    @Subscribe
    public void onEvent(CEvent.PaySus event) {
        for (Countdown c : countDownTimers) {
            c.cancel();
        }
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
     * One running payment countdown for a single row; as an inner class it reaches the fragment's
     * timer list, orders, adapter and xrData.
     */
    class Countdown extends CountDownTimer {

        TextView countdown;
        int position;
        OrderResult.DataListBean item;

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
            // Called once per countDownInterval (1000 ms here) with the time left, which is
            // written into the row's countdown text.
            countdown.setText("剩余" + DateUtil.getTimeFromMillisecond(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Removal is posted to xrData so it does not change the adapter inside the current
            // callback, such as a bind in which start finished the timer at once. The row is
            // looked up again with indexOf, because positions shift as rows are removed or
            // reloaded. An IllegalStateException from the adapter is ignored.
            xrData.post(() -> {
                try {
                    int index = orders.indexOf(item);
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                } catch (IllegalStateException ise) {
                }
            });
        }
    }

    /**
     * Builds the JSON "data" parameter from the common map, the stored user id (empty if none) and
     * the current page. It sends the request and keeps its Disposable so onDestroyView can cancel
     * it.
     */
    private void loadOrders() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("comm", JfUtility.getCommMap(getActivity()));
        mapParam.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        mapParam.put("pageNumber", page);
        mapParam.put("pageSize", pageSize);
        //返回订单状态 1.已完成 2.待支付  0.查询所有订单
        mapParam.put("status", "0");

        // The cache key includes page, so each page of results is cached under its own key.
        io.reactivex.disposables.Disposable subscription = EasyHttp.post("buyClass/queryOrder").baseUrl("https://course-api.example/app/").params("data", new Gson().toJson(mapParam))
                .cacheKey(getClass().getSimpleName() + "buyClass/queryOrder" + page).execute(new com.zhouyou.http.callback.SimpleCallBack<OrderResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Only load-more pages are rolled back; page 1 stays 1.
                        if (page > 1) {
                            page--;
                        }
                        // Both finish calls are made because the callback does not track whether a
                        // refresh or a load-more started the request.
                        refreshLayout.finishRefresh(500, false);//传入false表示刷新失败
                        refreshLayout.finishLoadMore(500, false, false);//传入false表示刷新失败
                    }

                    @Override
                    public void onSuccess(OrderResult result) {
                        List<OrderResult.DataListBean> temp = result.getDataList();
                        // Page 1 refills the existing list in place and redraws everything; later
                        // pages append through the adapter, and an empty page adds nothing.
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

                        // A non-empty page clears any earlier no-more-data state, which matters
                        // after a refresh. An empty page, for example page 3 when only 20 orders
                        // exist, marks the footer as finished.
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
     * Every request started by loadOrders is added here and never removed, so onDestroyView
     * cancels them all.
     */
    private List<io.reactivex.disposables.Disposable> subscriptions = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (io.reactivex.disposables.Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        for (Countdown c : countDownTimers) {
            c.cancel();
        }
        countDownTimers.clear();
    }


}
