/*
 * Shows a paged list of accounts for the user whose id arrives in the "otherUid" intent extra, and
 * lets a logged-in viewer follow or unfollow each one. initData builds the row adapter over the
 * shared beans list and wires pull-to-refresh and load-more; both move pageNumber and call
 * loadAttentionList. That call's callback clears beans on page one, appends the page, tells the
 * refresh layout whether more pages exist, and redraws the list. A row's follow button flips its
 * state locally and fires requestAttention, while tapping the rest of the row opens
 * OtherInfoActivity. Every request's Disposable is kept so onDestroy can cancel them.
 */
package com.lormezo.college.activity.home;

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
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.OtherAttentionResult;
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

/**
 * <p>
 * Description:他人的关注页
 */


public class OtherAttentionActivity extends BaseActivity {
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.rcv_all)
    RecyclerView rcvAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MMKV mmkv;
    /**
     * Read from the intent extras in initOthers; getExtras() is dereferenced directly, so the
     * activity must be started with a bundle.
     */
    private String otherUid;
    private BaseQuickAdapter<OtherAttentionResult.ListBean, BaseViewHolder> adapter;
    /**
     * Each request adds its Disposable here and nothing removes one, so the list grows by one
     * entry per request until onDestroy cancels each.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * The same list instance the adapter renders; it is cleared and appended in place, then
     * notifyDataSetChanged redraws.
     */
    private List<OtherAttentionResult.ListBean> beans;
    /**
     * One-based page index sent to the server. Refresh resets it to 1, load-more raises it before
     * the request, and a failed request lowers it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_other_attention);
    }

    @Override
    public void initData() {
        mmkv = MMKV.defaultMMKV();
        beans = new ArrayList<>();
        rcvAll.setLayoutManager(new LinearLayoutManager(this));
        // Avatars are cropped to circles, with the default avatar drawable shown while loading and
        // on load failure.
        RequestOptions requestOptions = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);

        adapter = new BaseQuickAdapter<OtherAttentionResult.ListBean, BaseViewHolder>(R.layout.item_other_attention_all, beans) {

            @Override
            protected void convert(BaseViewHolder helper, OtherAttentionResult.ListBean bean) {
                ImageView ivFace = (ImageView) helper.getView(R.id.iv_face);
                Glide.with(OtherAttentionActivity.this).load(bean.getHeadImage()).apply(requestOptions).into(ivFace);
                helper.setText(R.id.tv_nickname, bean.getUserName());
                helper.setText(R.id.tv_rmk, bean.getSign());

                ImageView ivSex = (ImageView) helper.getView(R.id.iv_sex);
                // Sex "1" and "2" pick the two icons; any other value hides the view, which also
                // clears an icon left over from a recycled row.
                if (bean.getSex().equals("1")){
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                }else if (bean.getSex().equals("2")){
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                }else {
                    ivSex.setVisibility(View.GONE);
                }

                LinearLayout llAttention = (LinearLayout) helper.getView(R.id.ll_attention);
                TextView tvAttention = (TextView) helper.getView(R.id.tv_attention);
                TextView tvAdd = (TextView) helper.getView(R.id.tv_add);
                // "0" shows the not-followed style with the plus marker; any other value shows the
                // followed style.
                if (bean.getMutual().equals("0")) {
                    llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                }

                LinearLayout llLv = (LinearLayout) helper.getView(R.id.ll_lv);
                LinearLayout llLvTwo = (LinearLayout) helper.getView(R.id.ll_lv_two);
                TextView tvLv = (TextView) helper.getView(R.id.tv_lv);

                // Only userType "2" shows the grade badge. Grade "1" uses the lv3 drawables and
                // "3" uses lv1. Any other grade still makes the badge visible but leaves its
                // backgrounds and text as the recycled view last had them.
                if (bean.getUserType().equals("2")) {
                    switch (bean.getTeacherGrade()) {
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

                // 关注
                llAttention.setOnClickListener(v -> {
                    // Without a login, the tap opens LoginDialogActivity and nothing else changes.
                    if (JfUtility.isLogin()) {
                        // Taps that ButtonUtils reports as too quick after the last one on this
                        // view are ignored, so one press sends one toggle request.
                        if (ButtonUtils.isFastDoubleClick(llAttention)) {
                            return;
                        }
                        // The row and its bean are flipped before the server answers, so rebinding
                        // after scrolling keeps the new state. If the call fails, only a toast is
                        // shown and the row is not reverted.
                        if (bean.getMutual().equals("0")) {
                            bean.setMutual("1");
                            llAttention.setBackgroundResource(R.drawable.shape_home_already_bg);
                            tvAttention.setText("已关注");
                            tvAdd.setVisibility(View.GONE);
                        } else {
                            bean.setMutual("0");
                            llAttention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            tvAttention.setText("关注");
                            tvAdd.setVisibility(View.VISIBLE);
                        }
                        requestAttention(bean.getTuid());
                    } else {
                        navigateTo(LoginDialogActivity.class);
                    }
                });
            }
        };
        rcvAll.setAdapter(adapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_other_attention_empty, null);
        adapter.setEmptyView(emptyView);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page 1 makes handleResult clear the list, so a refresh replaces the rows rather than
            // appending to them.
            pageNumber = 1;
            loadAttentionList();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request so that loadAttentionList asks for the next page;
            // onError rolls it back.
            pageNumber++;
            loadAttentionList();
        });
    }

    @Override
    public void initOthers() {
       otherUid = getIntent().getExtras().getString("otherUid");
       loadAttentionList();
    }

    @Override
    public void initListener() {
        // Opens the tapped row's profile with its tuid as the "uid" extra. This relies on the
        // adapter already having been built in initData.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", beans.get(position).getTuid());
            navigateTo(OtherInfoActivity.class,bundle);
        });
    }

    private void loadAttentionList() {
        // The request body is {comm, otherUid, page: {pageNumber, pageSize}}, serialized with Gson
        // and sent as the single "data" form field.
        HashMap hashMap = new HashMap();
        HashMap commMap = JfUtility.getCommMap(this);
        HashMap pageMap = new HashMap();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        hashMap.put("comm", commMap);
        hashMap.put("otherUid",otherUid);
        hashMap.put("page", pageMap);

        Disposable disposable = EasyHttp.post("recommendca/hisAttention")
                .baseUrl("https://www.service.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(hashMap))
                .execute(new SimpleCallBack<OtherAttentionResult>() {
                    @Override
                    public void onSuccess(OtherAttentionResult bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Rolls back the page advance so the next load-more asks for the same page
                        // again. For example, if going from page 2 to 3 fails, pageNumber returns
                        // to 2, while page 1 stays 1. Both spinners stop as failed, without
                        // marking the list as finished.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(0, false, false);
                    }

                    public void handleResult(OtherAttentionResult bean) {
                        // Runs before the null check, so a refresh that returns nothing still
                        // empties the list.
                        if (pageNumber == 1) {
                            beans.clear();
                        }
                        if (bean == null || bean.getList() == null) {
                            refreshLayout.finishRefresh(false);
                            // A missing body or list ends loading as failed and flags no more
                            // data, so load-more stays off until a later successful page calls
                            // setNoMoreData(false).
                            refreshLayout.finishLoadMore(500, false, true);
                        } else {
                            List<OtherAttentionResult.ListBean> list = bean.getList();
                            if (list != null) {
                                beans.addAll(list );
                            }
                            refreshLayout.finishRefresh(true);

                            // The server's page count decides the footer. With 3 pages, page 2
                            // leaves load-more enabled, while page 3 finishes with no more data.
                            if (pageNumber < bean.getPages()) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500, true, false);
                            } else {
                                // 已是最后一页
                                refreshLayout.finishLoadMore(500, true, true);
                            }
                        }

                        // Runs on both paths, so the rows and the empty view always reflect beans.
                        adapter.notifyDataSetChanged();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 关注、取消关注
     */
    private void requestAttention(String id) {
        // Sends only the common fields and the target's tuid as attentId; the same request serves
        // both follow and unfollow, with no direction flag.
        HashMap hashMap = new HashMap();
        HashMap commMap = JfUtility.getCommMap(this);
        hashMap.put("comm", commMap);
        hashMap.put("attentId", id);
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.service.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(hashMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object bean) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });

        disposables.add(disposable);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each tracked request, including ones that already finished, when the screen is
        // destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
