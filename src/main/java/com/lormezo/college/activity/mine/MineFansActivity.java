/*
 * Shows a paged list of users, each row with an avatar, name, signature, sex icon, a follow toggle
 * and, for user type "2", a grade badge. `initView` builds the adapter over the `fans` list and
 * wires pull-to-refresh and load-more to `loadFans`. `loadFans` posts the current page and either
 * replaces the list (page 1) or appends to it. `pageNumber` is shared state: the listeners change
 * it before a request, and the callbacks read it or roll it back. Tapping a row's follow button
 * flips its mutual flag locally and posts that user's fuid to `followUser`. Each request's
 * Disposable is stored in `subscriptions` and cancelled in `onDestroy`.
 */
package com.lormezo.college.activity.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.MineFansResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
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
 * @Description: 我的粉丝
 */
public class MineFansActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_all)
    RecyclerView rcvAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<MineFansResult.ResultPageBean.ListBean, BaseViewHolder> adapter;
    /**
     * The same list instance is handed to the adapter, so clearing or adding to it and then
     * calling notifyDataSetChanged is how rows get updated; item clicks index into it too.
     */
    private List<MineFansResult.ResultPageBean.ListBean> fans;
    private MMKV mmkv;
    /**
     * Only ever appended to, one entry per request made while the activity lives; `onDestroy`
     * walks it to cancel them all.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    /**
     * One-based page sent to the server; a request made while it is 1 makes the success handler
     * clear the list first. `pageSize` is fixed at 10.
     */
    private int pageNumber = 1, pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_fans);
    }

    @Override
    public void initView() {
        mmkv = MMKV.defaultMMKV();
        fans = new ArrayList<>();
        rcvAll.setLayoutManager(new LinearLayoutManager(this));
        // Built once and shared by every row: a circular crop, with the default avatar drawable
        // shown while loading and when loading fails.
        RequestOptions requestOptions = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        // `convert` runs for each bound row, and rows are recycled, so each branch below sets
        // visibility explicitly in both directions.
        adapter = new BaseQuickAdapter<MineFansResult.ResultPageBean.ListBean, BaseViewHolder>(R.layout.item_other_fence, fans) {
            @Override
            protected void convert(BaseViewHolder helper, MineFansResult.ResultPageBean.ListBean item) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(MineFansActivity.this).load(item.getHeadImage()).apply(requestOptions).into(ivFace);
                helper.setText(R.id.tv_nickname, item.getUserName());
                helper.setText(R.id.tv_rmk, item.getSign());
                ImageView ivSex = helper.getView(R.id.iv_sex);

                // Sex code "1" and "2" each pick an icon; any other value hides the icon.
                if (item.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (item.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                LinearLayout llAttention = helper.getView(R.id.ll_attention);
                TextView tvAttention = helper.getView(R.id.tv_attention);
                TextView tvAdd = helper.getView(R.id.tv_add);

                // Only mutual "0" gets the plain follow style with the add mark and 13sp text; any
                // other value gets the mutual style at 11sp with the add mark hidden.
                if (item.getMutual().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAttention.setTextSize(13);
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("相互关注");
                    tvAttention.setTextSize(11);
                    tvAdd.setVisibility(View.GONE);
                }

                LinearLayout llLv = helper.getView(R.id.ll_lv);
                LinearLayout llLvTwo = helper.getView(R.id.ll_lv_two);
                TextView tvLv = helper.getView(R.id.tv_lv);
                // The badge appears only for user type "2". Grades "1", "2" and "3" map to the
                // lv3, lv2 and lv1 drawables in that order. Any other grade sets no background or
                // text here, but the badge is still made visible.
                if (item.getUserType().equals("2")) {
                    switch (item.getTeacherGrade()) {
                        case "1":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                            llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                            tvLv.setText("铜牌知识代言人");
                            break;
                        case "2":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                            llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                            tvLv.setText("银牌知识代言人");
                            break;
                        case "3":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                            llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                            tvLv.setText("金牌知识代言人");
                            break;
                    }
                    llLv.setVisibility(View.VISIBLE);
                } else {
                    llLv.setVisibility(View.GONE);
                }

                // The listener captures this row's item and views. A logged-out user is sent to
                // LoginDialogActivity and nothing changes.
                llAttention.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        // Repeated taps within the utility's double-click window return here,
                        // before any state change or request.
                        if (ButtonUtils.isFastDoubleClick(llAttention)) return;
                        // The item's flag and the row's look are flipped before the request is
                        // sent, so the row shows the new state at once. Both directions post the
                        // same request through `followUser`.
                        if (item.getMutual().equals("0")) {
                            item.setMutual("1");
                            llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                            tvAttention.setText("相互关注");
                            tvAttention.setTextSize(11);
                            tvAdd.setVisibility(View.GONE);
                        } else {
                            item.setMutual("0");
                            llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            tvAttention.setText("关注");
                            tvAttention.setTextSize(13);
                            tvAdd.setVisibility(View.VISIBLE);
                        }
                        followUser(item.getFuid());
                    } else {
                        navigateTo(LoginDialogActivity.class);
                    }
                });
            }
        };

        rcvAll.setAdapter(adapter);

        // Inflated without a parent; the adapter shows it while `fans` is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_other_fans_empty, null);
        adapter.setEmptyView(view);

        // Refresh resets to page 1, so a successful response replaces the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(layout -> {
            pageNumber = 1;
            loadFans();
        });
        // load-more listener
        refreshLayout.setOnLoadMoreListener(layout -> {
            // pageNumber goes up before the request and is lowered on failure, so a failed
            // load-more asks for that page again on the next try.
            pageNumber++;
            loadFans();
        });
    }

    @Override
    public void initData() {
        loadFans();
    }

    @Override
    public void initListener() {
        // Opens the other-user screen, passing the tapped entry's fuid under the key "uid".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", fans.get(position).getFuid());
            navigateTo(OtherInfoActivity.class, bundle);
        });
    }

    /**
     * Sends one form field, "data", holding Gson JSON of the shared "comm" map plus "page":
     * {pageNumber, pageSize}. For example, the second load-more sends pageNumber 3 and pageSize
     * 10.
     */
    private void loadFans() {
        Map<String, Object> raw = new HashMap<>();
        raw.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        raw.put("page", page);
        Disposable disposable = EasyHttp.post("usera/selectMyFans")
                .baseUrl("https://api.service.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(raw))
                .execute(new SimpleCallBack<MineFansResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Only pages above 1 are rolled back. For example, a load-more that raised
                        // the page to 3 and then failed returns it to 2; a failed refresh stays at
                        // 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        // Arguments are a 500 ms delay, success false and noMoreData false, so
                        // load-more stays available for a retry.
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    @Override
                    public void onSuccess(MineFansResult fans) {
                        if (pageNumber == 1) {
                            MineFansActivity.this.fans.clear();
                        }
                        if (fans.getResultPage() != null && fans.getResultPage().getList() != null) {
                            List<MineFansResult.ResultPageBean.ListBean> list = fans.getResultPage().getList();
                            if (list != null) {
                                MineFansActivity.this.fans.addAll(list);
                            }
                            refreshLayout.finishRefresh(true);
                            // the last flag marks that no more pages remain
                            if (pageNumber < fans.getResultPage().getPages()) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500, true, false);
                            } else {
                                refreshLayout.finishLoadMore(500, true, true);
                            }
                        } else {
                            // A response without a result page or list counts as a failed refresh
                            // and closes load-more. On page 1 the list was already cleared, so the
                            // empty view appears.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(500, false, true);
                        }
                        // Redraws all rows, because the adapter holds the same list that was just
                        // changed.
                        adapter.notifyDataSetChanged();
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Posts "comm" and "attentId". Success is ignored and an error only shows a toast, so the row
     * keeps the state the click handler gave it.
     */
    private void followUser(String attentId) {
        Map<String, Object> raw = new HashMap<>();
        raw.put("comm", JfUtility.getCommMap(this));
        raw.put("attentId", attentId);
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://api.service.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(raw))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object attention) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                });
        subscriptions.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every stored request so its callbacks no longer run against the destroyed
        // activity.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
