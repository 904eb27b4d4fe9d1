/*
 * Shows a paged list of course orders, asking the server only for status "2" orders, with
 * pull-to-refresh and load-more driving one request method. Each row shows rating, cover, price,
 * order time and order number, and every status "2" row gets its own countdown timer that ticks
 * each second and drops the row when the order's deadline passes. The page number, the item list
 * behind the adapter and the list of all timers are shared by the refresh handlers, the payment
 * event, the request callbacks and the timers. initData registers for EventBus payment events and
 * loads page 1, and onDestroyView undoes this by cancelling timers and requests and unregistering.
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

public class OrderWaitFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Both views are assigned by OrderWaitFragment_ViewBinding, so they are null again after it
     * unbinds.
     */
    @BindView(R.id.xr_data) RecyclerView xrData;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    /**
     * pageNumber is 1-based: initData, refresh and the payment event reset it to 1, load-more
     * raises it, and a failed request lowers it only while it is above 1; pageSize is sent
     * unchanged with every request.
     */
    private int pageNumber = 1, pageSize = 10;
    /**
     * The adapter is built on this same list, so clearing or filling it and then notifying the
     * adapter changes the rows, and onItemClick and the timers' onFinish look up rows in it.
     */
    private List<OrderResult.DataListBean> items;
    private BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder> adapter;
    /**
     * Each OrderCountdownTimer adds itself here in its constructor, so refresh, the payment event
     * and onDestroyView can cancel every timer at once.
     */
    private List<OrderCountdownTimer> countdownTimers;
    /**
     * Holds the Disposable of each request so that onDestroyView can cancel requests still in
     * flight.
     */
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    /**
     * One set of Glide options, shared by all rows, shows the same placeholder while a cover loads
     * and when it fails.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    @Override
    protected void initView(View view) {
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.placeholder250_180)
                .error(R.drawable.placeholder250_180);
        // Both lists must exist before the adapter below is created, because the adapter takes
        // items and the timers add themselves to countdownTimers.
        countdownTimers = new ArrayList<>();
        items = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<OrderResult.DataListBean, BaseViewHolder>(R.layout.item_over_order, items) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, OrderResult.DataListBean bean) {
                RatingBar ratingBar_score = (RatingBar) baseViewHolder.getView(R.id.score_dialog_ratingBar);
                float score = Float.parseFloat(bean.getStars());
                if (score >= 5) {
                    score = 5f;
                }
                // Both branches give the score rounded up and capped at 5: "3.5" gives 4, "4.2"
                // gives 5, and "3" or "3.0" stays 3, since 3.0 is not greater than its integer
                // part.
                int star = (int) score;
                if (JfUtility.strIsInteger(score + "")) {
                    star = (int) score;
                } else {
                    if (score > (int) score) {
                        star = (int) score;
                        star += 1;
                        if (star >= 5) {
                            star = 5;
                        }
                    }
                }

                // Showing only the rounded-up number of stars and then filling score of them means
                // a 3.5 rating draws 4 stars with three and a half filled.
                ratingBar_score.setNumStars(star);
                ratingBar_score.setRating(score);

                com.bumptech.glide.Glide.with(getActivity())
                        .load(bean.getCover())
                        .apply(requestOptions)
                        .into(((ImageView) baseViewHolder.getView(R.id.iv_img)));
                baseViewHolder.setText(R.id.tv_title, bean.getTitle());
                baseViewHolder.setText(R.id.tv_num, bean.getWatchAppuser() + "人在学");
                // The price arrives in cents, so 1990 becomes "19.90".
                baseViewHolder.setText(R.id.tv_money, new DecimalFormat("0.00").format(bean.getRealityPrice() / 100d));
                // creationTime is in seconds, so it is multiplied by 1000 to get milliseconds.
                baseViewHolder.setText(R.id.tv_time, "下单时间：" + DateUtil.getDateTimeFromMillis(Long.parseLong(bean.getCreationTime()) * 1000));
                baseViewHolder.setText(R.id.tv_no, "订单号：" + bean.getOrderNumber());
                TextView tvRight = ((TextView) baseViewHolder.getView(R.id.tv_right));
                TextView tvCountdown = ((TextView) baseViewHolder.getView(R.id.tv_countdown));
                // Only "1" (shown as done) and "2" (shown as awaiting payment, with a countdown)
                // are handled; any other status changes neither view.
                switch (bean.getStatus()) {
                    case "1":
                        tvRight.setText("交易成功");
                        tvRight.setTextColor(getResources().getColor(R.color.orange_ff));
                        tvCountdown.setVisibility(View.GONE);
                        break;
                    case "2":
                        tvRight.setText("待付款");
                        tvRight.setTextColor(getResources().getColor(R.color.blue_38));
                        tvCountdown.setVisibility(View.VISIBLE);
                        // time left until 24 hours after the order was created
                        long Diftime = Long.parseLong(bean.getCreationTime()) * 1000 + (24 * 3600 * 1000) - System.currentTimeMillis();
                        // Every bind creates a new timer and cancels the one the recycled view
                        // held. The timer keeps its order so it removes that order's row.
                        Object oldTimer = tvCountdown.getTag();
                        if (oldTimer instanceof OrderCountdownTimer) {
                            ((OrderCountdownTimer) oldTimer).cancel();
                        }
                        // The layout position is stored in the timer, but onFinish finds its row
                        // through bean.
                        OrderCountdownTimer countdownTimer = new OrderCountdownTimer(Diftime, 1000, tvCountdown, baseViewHolder.getLayoutPosition());
                        countdownTimer.bean = bean;
                        tvCountdown.setTag(countdownTimer);
                        countdownTimer.start();
                        break;
                }
                // Serial values "1" and "2" show the corner label with different text, rotated 315
                // degrees; any other value hides the label.
                if (bean.getSerial().equals("1")) {
                    baseViewHolder.setVisible(R.id.rl_left,true);
                    baseViewHolder.setText(R.id.tv_status,"连载");
                    ((LeanTextView) baseViewHolder.getView(R.id.tv_status)).setmDegrees(315);
                } else if (bean.getSerial().equals("2")) {
                    baseViewHolder.setVisible(R.id.rl_left,true);
                    baseViewHolder.setText(R.id.tv_status,"完结");
                    ((LeanTextView) baseViewHolder.getView(R.id.tv_status)).setmDegrees(315);
                }else {
                    baseViewHolder.setVisible(R.id.rl_left,false);
                }

                // The exclusive badge shows only when the flag is "1".
                if (bean.getExclusive().equals("1")){
                    baseViewHolder.setVisible(R.id.tv_dujia,true);
                }else {
                    baseViewHolder.setVisible(R.id.tv_dujia,false);
                }
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        // The empty layout is shown when items holds no rows.
        View inflate = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(inflate);
        xrData.setAdapter(adapter);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        mClassicsHeader
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(mClassicsHeader);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(getActivity());
        mClassicsFooter
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setDrawableSize(11.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(mClassicsFooter);

        // A refresh reloads page 1 and rebinds every row, so all existing timers are cancelled
        // first; binding then creates new ones.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            for (OrderCountdownTimer timer : countdownTimers) {
                timer.cancel();
            }
            pageNumber = 1;
            loadOrders();
        });
        // Load-more advances the page before the request. A failed request rolls pageNumber
        // back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNumber++;
            loadOrders();
        });

    }

    @Override
    public void initData() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        pageNumber = 1;
        loadOrders();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        // Completed orders ("1") open the course page; any other status opens the payment info
        // page, and both pass the curriculum id as "id".
        if(items.get(position).getStatus().equals("1")){
            intent = new Intent(getActivity(), CourseActivity.class);
        }else {
            intent = new Intent(getActivity(), CoursePayInfoActivity.class);
        }
        intent.putExtra("id",items.get(position).getCurriulumId());
        startActivity(intent);

    }

    /**
     * A successful payment reloads page 1 in the same way as pull-to-refresh, so a paid order
     * shows its new status.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(CEvent.PaySus sus) {
        for (OrderCountdownTimer timer : countdownTimers) {
            timer.cancel();
        }
        pageNumber = 1;
        loadOrders();
    }

    /**
     * The parameters are sent as one JSON string in the "data" field, and the cache key includes
     * pageNumber so each page is cached on its own. The callbacks read pageNumber when the
     * response arrives, not when the request was sent.
     */
    private void loadOrders() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("status", "2");

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("buyClass/queryOrder")
                .baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(params))
                .cacheKey(getClass().getSimpleName() + "buyClass/queryOrder" + pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OrderResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, false);

                    }

                    @Override
                    public void onSuccess(OrderResult result) {
                        List<OrderResult.DataListBean> dataList = result.getDataList();
                        // Page 1 replaces the whole list, while later pages are appended; an empty
                        // later page adds nothing.
                        if (pageNumber == 1) {
                            items.clear();
                            items.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (dataList.size() > 0) {
                                adapter.addData(dataList);
                            }
                        }
                        refreshLayout.finishRefresh(500, true);
                        // A non-empty page clears the no-more-data state; an empty page sets it
                        // (third argument true), which ends load-more until a later non-empty
                        // response.
                        if (dataList.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (dataList.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Cancelling timers and requests here stops their callbacks from touching items, the
        // adapter or refreshLayout after the view is gone.
        super.onDestroyView();
        for (OrderCountdownTimer timer : countdownTimers) {
            timer.cancel();
        }
        for (io.reactivex.disposables.Disposable disposableable : disposables) {
            EasyHttp.cancelSubscription(disposableable);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Created for each bind of a status "2" row, it writes the time left into that row's countdown
     * view every second, and it keeps the order bean so it can find that order's row when time
     * runs out.
     */
    class OrderCountdownTimer extends CountDownTimer {
        TextView countdownView;
        int position;
        OrderResult.DataListBean bean;

        public OrderCountdownTimer(long millisInFuture, long countDownInterval, TextView countdownView, int position) {
            super(millisInFuture, countDownInterval);
            this.countdownView = countdownView;
            this.position = position;
            countdownTimers.add(OrderCountdownTimer.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // DateUtil formats the remaining milliseconds after the prefix.
            countdownView.setText("剩余" + DateUtil.getTimeFromMillisecond(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // The removal is posted to the RecyclerView's message queue instead of running inside
            // the timer callback.
            xrData.post(() -> {
                try {
                    // When the deadline passes, the row of this timer's order is removed if it is
                    // still listed. An IllegalStateException from the adapter is ignored.
                    int index = items.indexOf(bean);
                    // The index is -1 when indexOf finds no matching entry, for example once a
                    // page-1 reload has replaced the list, and then nothing is removed.
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                } catch (IllegalStateException e) {
                }
            });
        }
    }
}
