/*
 * Shows the accounts the user follows, fetched from "usera/selectMyAttention" ten per page into
 * attentionList, which the adapter displays. Pull-down resets pageNumber to 1 and pull-up advances
 * it. handleResult clears the list on page 1, appends the new rows and tells the refresh layout
 * whether more pages remain. bindItem draws each row, including a follow button that flips the
 * row's state at once and posts the change to "usera/attention". Tapping a row opens
 * OtherInfoActivity, and onDestroy cancels every request kept in requests.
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
import com.lormezo.college.result.MineAttentionResult;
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
 * 我的关注界面
 */
public class MineAttentionActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_all)
    RecyclerView rcvAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private MMKV kvStore;
    /**
     * The adapter is built on this same list object, so handleResult changes it in place and then
     * notifies the adapter, instead of replacing it.
     */
    private List<MineAttentionResult.ResultPageBean.ListBean> attentionList;// 全部关注列表

    private BaseQuickAdapter<MineAttentionResult.ResultPageBean.ListBean, BaseViewHolder> adapter;
    private List<Disposable> requests = new ArrayList<>();

    // 页码
    private int pageNumber = 1;

    // 每页条数
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mine_attention);
    }

    @Override
    public void initView() {
        kvStore = MMKV.defaultMMKV();
        attentionList = new ArrayList<>();
        rcvAll.setLayoutManager(new LinearLayoutManager(this));
        // Built once and shared by every row: avatars are cropped to a circle, and img_avatar is
        // shown while loading and when loading fails.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<MineAttentionResult.ResultPageBean.ListBean, BaseViewHolder>
                (R.layout.item_other_attention_all, attentionList) {
            @Override
            protected void convert(BaseViewHolder helper, MineAttentionResult.ResultPageBean.ListBean item) {
                bindItem(helper, item, options);
            }
        };
        rcvAll.setAdapter(adapter);
        // The adapter shows this whenever attentionList is empty, e.g. after a refresh that
        // returns no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_mine_attention_empty, null);
        adapter.setEmptyView(emptyView);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(layout -> {
            pageNumber = 1;
            requestAttentionList();
        });
        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page is advanced before the request, and onError steps it back so the same page
            // is asked for next time.
            pageNumber = pageNumber + 1;
            requestAttentionList();
        });
    }

    /**
     * Runs for every bound row, recycled ones included, so each branch below sets its views in
     * full instead of relying on what the row last showed.
     */
    protected void bindItem(BaseViewHolder helper, MineAttentionResult.ResultPageBean.ListBean item,
                            RequestOptions options) {
        ImageView faceImage = helper.getView(R.id.iv_face);
        Glide.with(this)
                .load(item.getHeadImage())
                .apply(options)
                .into(faceImage);
        helper.setText(R.id.tv_nickname, item.getUserName());
        helper.setText(R.id.tv_rmk, item.getSign());

        ImageView ivSex = helper.getView(R.id.iv_sex);
        // 用户性别 1 男 2 女
        if (item.getSex().equals("1")) {
            ivSex.setImageResource(R.drawable.icon_sex_male);
            ivSex.setVisibility(View.VISIBLE);
        } else if (item.getSex().equals("2")) {
            ivSex.setImageResource(R.drawable.icon_sex_female);
            ivSex.setVisibility(View.VISIBLE);
        } else {
            // A sex value other than "1" or "2" hides the icon, so a recycled row cannot keep the
            // previous item's icon.
            ivSex.setVisibility(View.GONE);
        }
        // 关注变色
        LinearLayout attentionLayout = helper.getView(R.id.ll_attention);
        TextView attentionText = helper.getView(R.id.tv_attention);
        TextView addIcon = helper.getView(R.id.tv_add);

        // 是否关注 0 未关注, 1 已关注
        if (item.getAttention().equals("0")) {
            attentionLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
            attentionText.setText("关注");
            addIcon.setVisibility(View.VISIBLE);
        } else {
            // Every value other than "0" gets this followed look, not only "1".
            attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
            attentionText.setText("已关注");
            addIcon.setVisibility(View.GONE);
        }

        // 显示老师等级
        LinearLayout layoutLv = helper.getView(R.id.ll_lv);
        LinearLayout layoutLvTwo = helper.getView(R.id.ll_lv_two);
        TextView tvLv = helper.getView(R.id.tv_lv);
        // 1 铜牌 2 银牌 3 金牌
        if (item.getUserType().equals("2")) {// 老师
            // Grades map to the drawables in reverse: grade "1" uses the lv3 shapes with 铜牌 text,
            // and grade "3" uses lv1 with 金牌 text. A grade outside 1 to 3 changes neither the
            // backgrounds nor the text, but the badge is still made visible below.
            switch (item.getTeacherGrade()) {
                case "1":
                    layoutLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                    layoutLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                    tvLv.setText("铜牌知识代言人");
                    break;
                case "2":
                    layoutLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                    layoutLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                    tvLv.setText("银牌知识代言人");
                    break;
                case "3":
                    layoutLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                    layoutLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                    tvLv.setText("金牌知识代言人");
                    break;
            }
            layoutLv.setVisibility(View.VISIBLE);
        } else {
            layoutLv.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row's button always acts on the item
        // currently bound to it.
        attentionLayout.setOnClickListener(v -> {
            if (JfUtility.isLogin()) {
                // 防止重复点击
                if (ButtonUtils.isFastDoubleClick(attentionLayout)) {
                    return;
                }
                // The item and the row are switched before the request is sent, without waiting
                // for the server's reply.
                if (item.getAttention().equals("0")) {// 未关注 -> 已关注
                    item.setAttention("1");
                    attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                    attentionText.setText("已关注");
                    addIcon.setVisibility(View.GONE);
                } else {// 已关注 -> 未关注
                    item.setAttention("0");
                    attentionLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    attentionText.setText("关注");
                    addIcon.setVisibility(View.VISIBLE);
                }
                // Only the row's tuid goes out, with no target state in the body.
                requestAttention(item.getTuid());
            } else {
                // Without a login the item stays unchanged, and the login dialog activity opens
                // instead.
                navigateTo(LoginDialogActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        requestAttentionList();
    }

    @Override
    public void initListener() {
        // The clicked position picks the entry from attentionList, and its tuid is passed under
        // the key "uid".
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", attentionList.get(position).getTuid());
            navigateTo(OtherInfoActivity.class, bundle);
        });
    }

    private void requestAttentionList() {
        // The body is the JSON string in the "data" field: comm from JfUtility plus a page map,
        // e.g. pageNumber 3 and pageSize 10 after two pull-ups.
        Map<String, Object> map = new HashMap<>();
        Map<String, String> commMap = JfUtility.getCommMap(this);
        map.put("comm", commMap);
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);

        Disposable request = EasyHttp.post("usera/selectMyAttention")
                .baseUrl("https://api.campus.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<MineAttentionResult>() {
                    @Override
                    public void onSuccess(MineAttentionResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed first page keeps pageNumber at 1, while a failed request for
                        // page 4 returns it to 3, so the next pull-up asks for page 4 again.
                        if (pageNumber > 1) {
                            pageNumber = pageNumber - 1;
                        }
                        refreshLayout.finishRefresh();
                        // The delayed finish waits 500 ms, marks load-more as failed and leaves
                        // pull-up loading open.
                        refreshLayout.finishLoadMore(500, false, false);
                    }
                });

        requests.add(request);
    }

    protected void handleResult(MineAttentionResult result) {
        // The list is cleared for page 1 before the result is checked, so a refresh that returns
        // no page still leaves the list empty.
        if (pageNumber == 1) {
            attentionList.clear();
        }
        if (result.getResultPage() == null || result.getResultPage().getList() == null) {
            // With no page or list, the refresh is marked failed and load-more closes as failed
            // with no more data, which blocks further pull-ups until a later result calls
            // setNoMoreData(false).
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(500, false, true);
        } else {
            List<MineAttentionResult.ResultPageBean.ListBean> beans = result
                    .getResultPage().getList();
            if (beans != null) {
                attentionList.addAll(beans);
            }
            refreshLayout.finishRefresh(true);
            // For example, pageNumber 2 with getPages 3 keeps load-more open, while pageNumber 3
            // with getPages 3 reports no more data.
            if (pageNumber < result.getResultPage().getPages()) {
                // Clears an earlier no-more-data state, e.g. when a refresh back to page 1 follows
                // reaching the last page.
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishLoadMore(500, true, false);
            } else {
                refreshLayout.finishLoadMore(500, true, true);
            }
        }
        // Runs on both paths, so a list cleared for page 1 is redrawn even when the result carried
        // nothing.
        adapter.notifyDataSetChanged();
    }

    private void requestAttention(String id) {
        Map<String, Object> map = new HashMap<>();

        Map<String, String> commMap = JfUtility.getCommMap(this);
        map.put("comm", commMap);
        map.put("attentId", id);

        Disposable request = EasyHttp.post("usera/attention")
                .baseUrl("https://api.campus.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    // Success needs no work, because bindItem's click handler has already updated
                    // the item and the row.
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failure only shows the message, and the item keeps the state the click
                        // gave it.
                        showToast(e.getMessage());
                    }
                });

        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tracked request, list loads and follow toggles alike, so no callback
        // reaches this activity's views after the activity is destroyed.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
