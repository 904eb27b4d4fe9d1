/*
 * Shows a paged, swipe-to-delete list of the user's comment notifications, with pull-to-refresh
 * and load-more. initView creates the adapter, the empty view and the refresh listeners. initData
 * loads page 1. initListener relies on tvShooting having been set by initView. requestCommentList
 * uses the shared pageNum to replace the rows on page 1 and append them on later pages.
 * deleteMessage removes a row only after the server confirms. Each request handle is kept in
 * disposables so that onDestroy can cancel it.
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
import com.lormezo.college.result.MsgCommentResult;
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

/**
 * 我的评论页面
 */
public class MyCommentActivity extends BaseActivity {

    /**
     * These bound fields are assigned by MyCommentActivity_ViewBinding and set back to null when
     * it unbinds.
     */
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_comment);
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private TextView tvShooting;
    /**
     * Rows enter only through requestCommentList's success path and leave only through
     * deleteMessage's success path.
     */
    private BaseQuickAdapter<MsgCommentResult.CommentMessageWKBean.ListBean, BaseViewHolder> adapter;
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * One-based page sent as pageNumber; 1 means the next result replaces the list, and anything
     * higher appends to it.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public void initView() {

        xrData.setLayoutManager(new LinearLayoutManager(this));
        // One options object with RESOURCE disk caching is shared by every row's cover load.
        final RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        adapter = new BaseQuickAdapter<MsgCommentResult.CommentMessageWKBean.ListBean, BaseViewHolder>(R.layout.item_my_comment, null) {
            @Override
            protected void convert(BaseViewHolder helper, MsgCommentResult.CommentMessageWKBean.ListBean item) {
                TextView msgStatus = helper.getView(R.id.msg_status);
                // Visibility is set in both branches because recycled rows would otherwise keep
                // the previous row's marker; only status "0" shows it.
                if (item.getStatus().equals("0")) {
                    msgStatus.setVisibility(View.VISIBLE);
                } else {
                    msgStatus.setVisibility(View.GONE);
                }
                // Takes the first semicolon-separated path and trims it, so "a.jpg ; b.jpg" loads
                // "a.jpg".
                String imgPath = item.getStaticCover().split(";")[0].trim();
                GlideUtils.load(MyCommentActivity.this, imgPath, requestOptions, (ImageView) helper.getView(R.id.iv_image));
                ImageView ivFace = helper.getView(R.id.iv_face);
                GlideUtils.loadHeadImage(MyCommentActivity.this, item.getHeadImage(), ivFace);
                // The listener is rebound on every bind so it carries this item's uid rather than
                // the uid of a recycled row.
                ivFace.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    navigateTo(OtherInfoActivity.class, bundle);
                });
                helper.setText(R.id.tv_nickname, "@" + item.getUserName());
                helper.setText(R.id.tv_rmk, item.getCommentContent());
                // createTime is parsed by DateUtil into a Date and then formatted for display by
                // getTimeFormatText.
                helper.setText(R.id.tv_time, DateUtil.getTimeFormatText(DateUtil.getDateByDateTimeFormat(item.getCreateTime())));
                helper.setOnClickListener(R.id.layout_content, v->{
                    Bundle bundle = new Bundle();
                    bundle.putString("vid",item.getVid());
                    navigateTo(SvideoPlayActivity.class,bundle);
                });

                // The position is read when the menu is tapped, so it reflects any rows already
                // removed above this one.
                helper.setOnClickListener(R.id.ll_menu, v -> {
                    deleteMessage(helper.getLayoutPosition(), item.getMid());
                });
            }
        };
        xrData.setAdapter(adapter);
        xrData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // tvShooting is kept so initListener can attach the button handler after initView.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_my_comment_empty, null);
        tvShooting = (TextView) emptyView.findViewById(R.id.tv_shooting);
        adapter.setEmptyView(emptyView);
        // Allows a header to show alongside the empty view; this class adds no header.
        adapter.setHeaderAndEmpty(true);

        // pull to refresh
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Going back to page 1 makes the next success replace the rows.
            pageNum = 1;
            requestCommentList();
        });
        // load more
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // This is rolled back on failure, so a failed load-more retries that page on the
            // next attempt.
            pageNum++;
            requestCommentList();
        });
    }

    @Override
    public void initData() {
        requestCommentList();
    }

    @Override
    public void initListener() {
        tvShooting.setOnClickListener(v -> {
            navigateTo(ShotActivity.class);
        });
    }

    /**
     * Wraps the common params and a page map such as {pageNumber=2, pageSize=10} into one JSON
     * "data" field, with caching off.
     */
    private void requestCommentList() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));

        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNum);
        pageMap.put("pageSize", pageSize);
        paramMap.put("page", pageMap);

        Disposable disposable = EasyHttp.post("messagea/queryCommentList")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(paramMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgCommentResult>() {
                    @Override
                    public void onSuccess(MsgCommentResult msgCommentResult) {
                        // A null or empty list leaves the current rows unchanged, even on page 1.
                        List<MsgCommentResult.CommentMessageWKBean.ListBean> list = msgCommentResult.getCommentMessageWK().getList();
                        if (list != null && list.size() > 0) {
                            if (pageNum == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }
                        // Called whichever gesture started the request, so the refresh indicator
                        // never stays spinning.
                        refreshLayout.finishRefresh();
                        // With pages = 4, pages 1 to 3 reset the no-more flag and keep load-more
                        // active, while page 4 shows the end footer.
                        if (pageNum >= msgCommentResult.getCommentMessageWK().getPages()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Page 1 is never decremented, so a failed refresh keeps pageNum at 1.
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
     * Sends mid with mtid "4" (the like screen sends "3"); a failure only shows a toast, and the
     * row stays in the list.
     */
    private void deleteMessage(int position, String mid) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm", JfUtility.getCommMap(this));
        paramMap.put("mid", mid);
        paramMap.put("mtid", "4");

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
        // After super.onDestroy, every stored handle is handed to cancelSubscription, whether or
        // not its request is still running.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
