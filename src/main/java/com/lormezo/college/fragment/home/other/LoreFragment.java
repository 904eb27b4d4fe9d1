/*
 * Shows another user's knowledge posts as a two-column grid, paged from "recommendca/hisKnowledge"
 * ten at a time for the uid in otherUid. initData loads the first page from the arguments, and
 * setOtherUid reloads from page 1. Load-more asks for further pages, and each response replaces
 * the list on page 1 or appends to it. A tap opens LoreDetailActivity with the post's kid and bid,
 * and onDestroy cancels every request made.
 */
package com.lormezo.college.fragment.home.other;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.OtherLoreResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他人干货
 */
public class LoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rcv_other_lore)
    RecyclerView rcvOtherLore;

    /**
     * Uid whose posts are listed, sent as "otherUid" in each request body.
     */
    private String otherUid;
    private MMKV mmkv;
    private BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder> loreAdapter;// 干货Adapter
    private List<Disposable> disposables = new ArrayList<>();//消息订阅集合

    private int pageNumber = 1;// 当前页数
    private int pageSize = 10; // 每页数量

    @Override
    public void initData() {
        mmkv = MMKV.defaultMMKV();
        // getArguments() must be non-null; an empty uid skips the first load until setOtherUid
        // supplies one.
        otherUid = getArguments().getString("otherUid");
        if (!TextUtils.isEmpty(otherUid)) {
            loadData();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_lore, null);
    }

    @Override
    protected void initView(View view) {
        rcvOtherLore.setLayoutManager(new CustomGridLayoutManger(context, 2));
        // Starts with null data, so the empty view set below shows until a page arrives.
        loreAdapter = new BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder>(R.layout.item_home_other_lore, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherLoreResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, OtherLoreResult.ListBean bean) {
                // lateralCover may hold several image URLs separated by ';', and only the first is
                // shown. "a;b" loads "a", and a value without ';' loads whole.
                String lateralCover = bean.getLateralCover();
                String[] images = lateralCover.split(";");
                Glide.with(context)
                        .load(images[0])
                        .into((ImageView) helper.getView(R.id.iv_image));
                ((TextView) helper.getView(R.id.tv_title)).setText(bean.getTitle());
                ((TextView) helper.getView(R.id.tv_sign)).setText(bean.getIntroduction());
                // Builds "喜欢 <likes>·评论 <comments>·播放 <plays>"; each count must parse as a long or
                // Long.parseLong throws.
                String rmk = "喜欢 " +
                        JfUtility.formatNum(Long.parseLong(bean.getPraiseNum())) +
                        "·评论 " +
                        JfUtility.formatNum(Long.parseLong(bean.getCommentNum())) +
                        "·播放 " +
                        JfUtility.formatNum(Long.parseLong(bean.getWatchNum()));
                ((TextView) helper.getView(R.id.tv_rmk)).setText(rmk);
                ImageView ivAudio = helper.getView(R.id.iv_audio);
                // Type "2" shows the audio badge. Every other type hides it explicitly, because
                // rows are recycled and would otherwise keep an earlier row's visibility. getType
                // must not be null.
                if (bean.getType().equals("2")) {
                    ivAudio.setVisibility(View.VISIBLE);
                } else {
                    ivAudio.setVisibility(View.GONE);
                }
            }
        };
        View view1 = getLayoutInflater().inflate(R.layout.layout_other_other_lore_empty, null);
        loreAdapter.setEmptyView(view1);
        loreAdapter.setHeaderAndEmpty(true);
        rcvOtherLore.setAdapter(loreAdapter);
        loreAdapter.setOnItemClickListener(this);
        // pageNumber is raised before the request and lowered again if it fails, so a retry asks
        // for the same page.
        loreAdapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadData();
        }, rcvOtherLore);
    }


    /**
     * Empties the list so the empty view shows; pageNumber is not reset.
     */
    public void clearData() {
        if (loreAdapter != null) {
            loreAdapter.setNewData(null);
        }
    }

    /**
     * Until the adapter exists this only stores the uid, which initData replaces from the
     * arguments. Afterwards it reloads page 1, whose result replaces the current items.
     */
    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
        if (loreAdapter != null) {
            pageNumber = 1;
            loadData();
        }
    }

    /**
     * Same request shape as the likes list with pageSize 10, so page 3 covers items 21 to 30.
     */
    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        param.put("page", pageMap);
        param.put("otherUid", otherUid);
        Disposable disposable = EasyHttp.post("recommendca/hisKnowledge").baseUrl("https://www.backend.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)//不用缓存
                .params("data", new Gson().toJson(param))
                .execute(new SimpleCallBack<OtherLoreResult>() {

                    @Override
                    public void onSuccess(OtherLoreResult response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed first load leaves pageNumber at 0, so the next load-more
                        // request asks for page 1 again and replaces the list.
                        pageNumber--;
                        loreAdapter.loadMoreFail();
                    }

                    public void handleResult(OtherLoreResult result) {
                        // A null response changes nothing, and neither loadMoreComplete nor
                        // loadMoreEnd is called.
                        if (result == null) return;
                        List<OtherLoreResult.ListBean> lists = result.getList();
                        if (pageNumber == 1) {
                            loreAdapter.setNewData(lists);
                            checkUserChanged();
                        } else {
                            loreAdapter.addData(lists);
                        }

                        // More pages load only while this page had items and pageNumber is below
                        // pages. With pages = 2, page 1 calls loadMoreComplete and page 2 calls
                        // loadMoreEnd.
                        if (lists.size() != 0 && pageNumber < result.getPages()) {
                            loreAdapter.loadMoreComplete();
                        } else {
                            loreAdapter.loadMoreEnd();
                        }
                    }
                });
        disposables.add(disposable);
    }

    // 判断作者是否改变
    private void checkUserChanged() {
        // Shares COURSE_LAST_USERID with LikeFragment and compares it with OTHER_USERID, not with
        // otherUid. On a mismatch it scrolls to the top, then stores the current value.
        if (!mmkv.decodeString("COURSE_LAST_USERID", "").equals(mmkv.decodeString("OTHER_USERID"))) {
            rcvOtherLore.scrollToPosition(0);
        }
        mmkv.encode("COURSE_LAST_USERID", mmkv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // There is no null check, so every position must hold a bean with kid and bid.
        List<OtherLoreResult.ListBean> datas = adapter.getData();
        Bundle bundle = new Bundle();
        bundle.putString("loreId", datas.get(i).getKid());
        bundle.putString("bid", datas.get(i).getBid());
        navigateTo(LoreDetailActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable item : disposables) {
            EasyHttp.cancelSubscription(item);
        }
    }
}
