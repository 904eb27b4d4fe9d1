/*
 * Shows a paged, swipe-to-delete list of like notifications fetched from the server, with
 * pull-to-refresh and load-more. initView builds the adapter, the empty view and both refresh
 * listeners. initData fetches the first page. initListener needs initView to have run first,
 * because tvShooting is only set there. requestLikeList reads the shared pageNum to decide whether
 * a result replaces or extends the rows. Every request handle goes into disposables so that
 * onDestroy can cancel it.
 */
package com.lormezo.college.activity.message;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.activity.shot.ShotActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.MsgLikeMeResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.GlideUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeMeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_like_me);
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private TextView tvShooting;
    /**
     * Starts with no data; rows are added only in requestLikeList's success path and removed only
     * in deleteMessage's success path.
     */
    private BaseQuickAdapter<MsgLikeMeResult.PageResultBean.ListBean, BaseViewHolder> adapter;
    /**
     * Grows by one entry per request and is read only in onDestroy.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * One-based page index sent as pageNumber; page 1 makes a result replace the rows, and any
     * higher page appends to them.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public void initView() {
        xrData.setLayoutManager(new LinearLayoutManager(this));
        // RESOURCE caches the decoded, transformed image on disk rather than the raw download; one
        // instance is shared by every row.
        final RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        adapter = new BaseQuickAdapter<MsgLikeMeResult.PageResultBean.ListBean, BaseViewHolder>(R.layout.item_like_me, null) {
            @Override
            protected void convert(BaseViewHolder helper, MsgLikeMeResult.PageResultBean.ListBean item) {
                // Both branches set visibility because recycled rows keep the previous row's
                // state; only a status of exactly "0" shows the marker.
                TextView msgStatus = helper.getView(R.id.msg_status);
                if (item.getStatus().equals("0")) {
                    msgStatus.setVisibility(View.VISIBLE);
                } else {
                    msgStatus.setVisibility(View.GONE);
                }
                // The cover may list several paths separated by semicolons, and only the first is
                // loaded, so "a.jpg;b.jpg" loads "a.jpg".
                String imgPath = item.getStaticCover().split(";")[0];
                GlideUtils.load(LikeMeActivity.this, imgPath, requestOptions, (ImageView) helper.getView(R.id.iv_image));
                ImageView ivFace = helper.getView(R.id.iv_face);
                GlideUtils.loadHeadImage(LikeMeActivity.this, item.getHeadImage(), ivFace);
                // The listener is set again on each bind so that it captures this item's uid, not
                // the item the recycled view showed before.
                ivFace.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    navigateTo(OtherInfoActivity.class, bundle);
                });
                helper.setText(R.id.tv_nickname, "@" + item.getUserName());

                // Type "1" selects the text for a liked work and "2" the text for a liked comment;
                // no other type writes tv_rmk.
                switch (item.getType()) {
                    case "1":
                        //赞了您的作品
                        helper.setText(R.id.tv_rmk, "赞了您的作品");
                        break;
                    case "2":
                        //赞了您的评论
                        helper.setText(R.id.tv_rmk, "赞了您的评论");
                        break;
                }
                // praiseTime is parsed into a Date by DateUtil and then turned into display text
                // by getTimeFormatText.
                helper.setText(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(item.getPraiseTime())));

                helper.setOnClickListener(R.id.layout_content, v->{
                    Bundle bundle = new Bundle();
                    bundle.putString("vid",item.getVid());
                    navigateTo(SvideoPlayActivity.class,bundle);
                });

                // getLayoutPosition is read at tap time, not bind time, so the index still matches
                // the row after earlier removals have shifted it.
                helper.setOnClickListener(R.id.ll_menu, v -> {
                    deleteMessage(helper.getLayoutPosition(), item.getMid());
                });
            }
        };
        xrData.setAdapter(adapter);
        xrData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // The view is inflated with no parent, and the adapter takes it over; tvShooting is kept
        // in a field so initListener can attach its click handler.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_like_me_empty, null);
        tvShooting = (TextView) emptyView.findViewById(R.id.tv_shooting);
        adapter.setEmptyView(emptyView);
        // Lets a header and the empty view show together; no header is added in this class.
        adapter.setHeaderAndEmpty(true);

        // pull to refresh
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes onSuccess replace the rows instead of appending.
            pageNum = 1;
            requestLikeList();
        });
        // load more
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNum is raised before the request and lowered again on error, so a failed
            // load-more makes the next attempt ask for the same page.
            pageNum++;
            requestLikeList();
        });
    }

    @Override
    public void initData() {
        requestLikeList();
    }

    @Override
    public void initListener() {
        tvShooting.setOnClickListener(v -> {
            navigateTo(ShotActivity.class);
        });
    }

    /**
     * Posts the common params plus a page map as one JSON string under "data", with caching off so
     * each call reaches the server; for pageNum 3 the page map is {pageNumber=3, pageSize=10}.
     */
    private void requestLikeList() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));

        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNum);
        pageMap.put("pageSize", pageSize);
        paramMap.put("page", pageMap);

        Disposable disposable = EasyHttp.post("messagea/queryPraiseList")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(paramMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgLikeMeResult>() {
                    @Override
                    public void onSuccess(MsgLikeMeResult msgLikeMeResult) {
                        // A null or empty list leaves the adapter unchanged, on page 1 as well as
                        // on later pages.
                        List<MsgLikeMeResult.PageResultBean.ListBean> list = msgLikeMeResult.getPageResult().getList();
                        if (list != null && list.size() > 0) {
                            if (pageNum == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }
                        // Refresh and load-more both end here, so the refresh indicator is
                        // finished whichever gesture started the call.
                        refreshLayout.finishRefresh();
                        // With pages = 3, pageNum 1 or 2 re-enables load-more through
                        // resetNoMoreData, which also undoes a no-more state left from before a
                        // refresh; pageNum 3 marks the end.
                        if (pageNum >= msgLikeMeResult.getPageResult().getPages()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Page 1 is never lowered, so a failed refresh stays on page 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Deletes one like notification on the server and removes its row only after success, so a
     * failed delete keeps the row and shows the error; this screen sends mtid "3", while the
     * comment screen sends "4".
     */
    private void deleteMessage(int position, String mid) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));
        paramMap.put("mid", mid);
        paramMap.put("mtid", "3");

        Disposable disposable = EasyHttp.post("messagea/deleteSysMessage")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(paramMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        adapter.remove(position);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and every handle ever stored is passed to
        // cancelSubscription, whether its request finished or not.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
