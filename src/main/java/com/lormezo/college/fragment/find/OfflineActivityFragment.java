/*
 * Shows a paged list of offline events under a header of three shortcut links, and opens an
 * event's detail screen when a row is tapped. initView builds the adapter and the header. loadData
 * asks for the first page and then attaches the click and refresh listeners. Every request goes
 * through requestPage, whose callback either replaces or appends rows and then sets the refresh
 * layout's end state. The page field holds the next page to ask for. Each request's Disposable is
 * kept so that onDestroy can cancel it.
 */
package com.lormezo.college.fragment.find;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.find.MyActivitysActivity;
import com.lormezo.college.activity.find.OfflineActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.base.BaseFragment2;
import com.lormezo.college.result.OfflineResult;
import com.lormezo.college.utils.JfUtility;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineActivityFragment extends BaseFragment2 implements View.OnClickListener{

    @BindView(R.id.rcv_data)
    RecyclerView rcvData;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartrefreshlayout;


    /**
     * Holds the next page number to request, counting from 1. requestPage is always called with
     * page++, so this field runs one ahead of the page in flight.
     */
    private int page =1;
    private int pageSize = 10;
    private BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder> adapter;
    /**
     * Gets one entry for each request sent and is only read in onDestroy. Entries are not removed
     * when a request finishes.
     */
    private List<Disposable> disposables = new ArrayList<Disposable>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_offline_activity;

    }

    @Override
    protected void initView() {
        rcvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows start with no data and are filled by handleResult. Each row binds one
        // OfflineResult.ListBean into item_offline.
        adapter = new BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder>(R.layout.item_offline,null) {
            @Override
            protected void convert(BaseViewHolder helper, OfflineResult.ListBean item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, OfflineResult.ListBean item){
                String verticalCover = item.getVerticalCover();
                // The cover field may hold several URLs joined by ';', and only the first is
                // loaded. A value with no ';' is used whole.
                String[] strings = verticalCover.split(";");
                Glide.with(getActivity())
                        .load(strings[0])
                        .into((ImageView) helper.getView(R.id.iv_image));

                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());

                TextView tvRmk = helper.getView(R.id.tv_rmk);
                // Status "6" puts an in-progress label before the address and "7" puts an ended
                // label there. Any other status shows the start time followed by "开始·" and the
                // address.
                if(item.getStatus().equals("6")){
                    tvRmk.setText("进行中·"+ item.getAdress());
                }else if(item.getStatus().equals("7")){
                    tvRmk.setText("已结束·"+ item.getAdress());
                }else{
                    helper.setText(R.id.tv_rmk, item.getStartTime() + "开始·" + item.getAdress());
                }


                // price is delivered in cents
                TextView tvMoney = helper.getView(R.id.tv_money);
                // The parsed value is divided by 100 and the resulting double is appended as text.
                // So "1990" shows as "¥19.9" and "2000" shows as "¥20.0".
                tvMoney.setText("¥"+  Double.parseDouble(item.getActualPrice()) /100);

                RoundedImageView ivFugai = helper.getView(R.id.iv_fugai);
                // Status "7" shows the overlay and a closed label and greys the title and price.
                // Any other status hides the overlay, shows the join count and uses the light
                // colour. Rows are recycled, so both branches set all of these properties.
                if(item.getStatus().equals("7")){
                    ivFugai.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_join_num,"报名已截止");
                    tvTitle.setTextColor(getResources().getColor(R.color.black_a0));
                    tvMoney.setTextColor(getResources().getColor(R.color.black_a0));
                }else{
                    ivFugai.setVisibility(View.GONE);
                    helper.setText(R.id.tv_join_num, JfUtility.formatNum(Long.parseLong(item.getSaleNumber()))+"人已参加");
                    tvTitle.setTextColor(getResources().getColor(R.color.white_e8));
                    tvMoney.setTextColor(getResources().getColor(R.color.white_e8));
                }



            }
        };
        rcvData.setAdapter(adapter);
        // Inflated with no parent and added as an adapter header, so it scrolls above the rows.
        // Its three links are sent to this fragment's onClick.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.offline_header, null);
        adapter.addHeaderView(headerView);

        TextView tvMonthEvent = headerView.findViewById(R.id.tv_month_event);
        TextView tvLatestEvents = headerView.findViewById(R.id.tv_latest_events);
        TextView tvMyActivities = headerView.findViewById(R.id.tv_my_activities);

        tvMonthEvent.setOnClickListener(this);
        tvLatestEvents.setOnClickListener(this);
        tvMyActivities.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // Sends page 1, which leaves the field at 2, and then attaches the listeners. The
        // listeners use the adapter that initView built.
        requestPage(page++,pageSize);
        initListeners();
    }

    private void initListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            OfflineResult.ListBean content = (OfflineResult.ListBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("kid", content.getKid());
            navigateTo(OfflineDetailActivity.class,bundle);
        });

        smartrefreshlayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts the paging. Page 1 is sent and the field moves to 2, so the
                // next load-more asks for page 2.
                page = 1;
                requestPage(page++,pageSize);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestPage(page++,pageSize);
            }
        });
    }

    /**
     * The parameters shadow the fields: page is the page being fetched, while
     * OfflineActivityFragment.this.page is the next one. The body is Gson JSON of {"comm": ...,
     * "page": {"pageNumber", "pageSize"}}, sent as the "data" form value with caching off.
     */
    private void requestPage(final int page, final int pageSize){
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> commMap = JfUtility.getCommMap(getActivity());
        data.put("comm",commMap);
        Map<String, Object> pageParam = new HashMap<>();
        pageParam.put("pageNumber",page);
        pageParam.put("pageSize",pageSize);
        data.put("page",pageParam);

        Disposable disposable = EasyHttp.post("discoverca/knowledgeOffline")
                .baseUrl("https://service.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(data)).execute(new SimpleCallBack<OfflineResult>() {

                    @Override
                    public void onSuccess(OfflineResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Rolls the counter back only if no later call has moved it. For example,
                        // fetching page 3 left the field at 4; since 4 == 3 + 1, it returns to 3,
                        // so the next load-more retries page 3. If a refresh has reset the field
                        // since then, it is left alone.
                        if (OfflineActivityFragment.this.page == page + 1) {
                            OfflineActivityFragment.this.page = page;
                        }
                        // Both indicators are stopped because the callback does not know whether a
                        // refresh or a load-more started this request.
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }

                    public void handleResult(OfflineResult result){
                        List<OfflineResult.ListBean> list = result.getList();
                        // A null or empty list leaves the current rows untouched. Page 1 replaces
                        // the rows and later pages append to them.
                        if (list != null && list.size() > 0) {

                            if (page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }

                        smartrefreshlayout.finishRefresh();
                        // no further pages: mark the list as fully loaded
                        if (list == null || list.size() == 0 || page >= result.getPages()) {
                            smartrefreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // resetNoMoreData clears an earlier no-more-data state, such as one
                            // left before a refresh, so load-more works again. With 3 pages,
                            // fetching page 3 takes the branch above and fetching page 2 takes
                            // this one.
                            smartrefreshlayout.resetNoMoreData();
                            smartrefreshlayout.finishLoadMore();
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Both event links open OfflineActivity with a title and a type: "2" for this month and
        // "1" for the latest. The my-activities link opens the login dialog instead when the user
        // is not logged in.
        switch (v.getId()) {
            case R.id.tv_month_event:
                bundle.putString("title", "本月活动");
                bundle.putString("type", "2");
                navigateTo(OfflineActivity.class, bundle);
                break;
            case R.id.tv_latest_events:
                bundle.putString("title", "最新活动");
                bundle.putString("type", "1");
                navigateTo(OfflineActivity.class, bundle);
                break;
            case R.id.tv_my_activities:
                if (!JfUtility.isLogin()) {
                    navigateTo(LoginDialogActivity.class);
                } else {
                    navigateTo(MyActivitysActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this fragment started, including ones that have already finished,
        // so pending callbacks stop reaching this fragment.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
