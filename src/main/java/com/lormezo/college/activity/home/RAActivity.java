/*
 * Shows a paged, pull-to-refresh list of recommended users and lets the logged-in user follow or
 * unfollow each one from its row. initViews() builds an adapter over the shared contentList and
 * wires refresh and load-more to loadRecommendations(). That method posts the current pageIndex
 * and pageSize and, on reply, replaces or extends contentList and tells SmartRefreshLayout whether
 * more pages remain. Tapping a row opens OtherInfoActivity with that user's uid, and the follow
 * button flips the row's state at once before sending requestAttention(). Each request's
 * Disposable is collected in pendingRequests so onDestroy() can cancel them all.
 */
package com.lormezo.college.activity.home;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.RAResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RA列表
 */

public class RAActivity extends BaseActivity {

    /**
     * Filled by RAActivity_ViewBinding, which finds each of these ids in the layout set in initLayout().
     */
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built in initViews() around contentList, so the position passed to the item click listener
     * indexes straight into that list.
     */
    private BaseQuickAdapter<RAResult.ResultDataBean.ContentBean, BaseViewHolder> adapter;

    private int pageIndex = 0;    //第几页（从0开始）
    private int pageSize = 10;    //每页长度

    /**
     * Holds every page loaded so far; showResult clears it for page 0 and appends later pages.
     */
    private List<RAResult.ResultDataBean.ContentBean> contentList;
    /**
     * Gets the Disposable of every request started here; onDestroy() cancels each entry, including
     * ones that have already completed.
     */
    private List<Disposable> pendingRequests = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ra);
    }

    @Override
    public void initViews() {
        contentList = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // Shared by all rows: avatars are cropped to a circle, and the default avatar shows while
        // loading and when the load fails.
        RequestOptions requestOptions1 = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
        adapter = new BaseQuickAdapter<RAResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_ra,contentList) {
            @Override
            protected void convert(BaseViewHolder helper, RAResult.ResultDataBean.ContentBean item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, RAResult.ResultDataBean.ContentBean item) {
                // A row whose data is null gets none of the bindings below, and the item click
                // listener ignores taps on it.
                if (item.getData() != null) {
                    Glide.with(RAActivity.this).load(item.getData().getHeadImage()).apply(requestOptions1).into((ImageView) helper.getView(R.id.iv_face));
                    helper.setText(R.id.tv_nickname,item.getData().getNickName());
                    helper.setText(R.id.tv_rmk,item.getData().getSign());

                    ImageView ivSex = helper.getView(R.id.iv_sex);
                    // Any sex value other than "1" shows the female icon.
                    if (item.getData().getSex().equals("1")) {//男
                        ivSex.setImageResource(R.drawable.icon_sex_male);
                    } else {//女
                        ivSex.setImageResource(R.drawable.icon_sex_female);
                    }

                    LinearLayout llAttention = helper.getView(R.id.ll_attention);
                    TextView tv_attention = helper.getView(R.id.tv_attention);
                    TextView tv_add = helper.getView(R.id.tv_add);
                    // "0" means not followed, so the row shows the follow label and the add icon;
                    // any other value shows the followed label with the add icon hidden.
                    if (item.getData().getAttention().equals("0")) {
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tv_attention.setText("关注");
                        tv_add.setVisibility(View.VISIBLE);
                    } else {
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tv_attention.setText("已关注");
                        tv_add.setVisibility(View.GONE);
                    }
                    // The listener captures this row's item; each bind with non-null data sets a
                    // fresh one, replacing the listener from the row's previous item.
                    llAttention.setOnClickListener(v -> {
                        // Taps are ignored when not logged in or when ButtonUtils reports a fast
                        // repeat on the same view.
                        if (!JfUtility.isLogin()) {
                            return;
                        }
                        if (ButtonUtils.isFastDoubleClick(llAttention)) {
                            return;
                        }
                        // The item and the row change before the request is sent, so the button
                        // responds at once; requestAttention() sends only the uid, and the same
                        // call is made for both follow and unfollow.
                        if (item.getData().getAttention().equals("0")) {
                            item.getData().setAttention("1");
                            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                            tv_attention.setText("已关注");
                            tv_add.setVisibility(View.GONE);
                        } else {
                            item.getData().setAttention("0");
                            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                            tv_attention.setText("关注");
                            tv_add.setVisibility(View.VISIBLE);
                        }
                        requestAttention(item.getData().getUid());
                    });
                }
            }
        };
        rcvData.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            if (contentList.get(position).getData() == null) {
                return;
            }
            bundle.putString("uid", contentList.get(position).getData().getUid());
            navigateTo(OtherInfoActivity.class, bundle);
        });
        // Refresh always restarts at page 0, which makes showResult replace the list instead of
        // appending.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            //刷新：从第一页重新加载
            pageIndex = 0;
            loadRecommendations();
        });
        // pageIndex advances before the request and onError steps it back, so a failed load of
        // page 3 leaves pageIndex at 2 and the next load-more asks for page 3 again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //加载下一页
            pageIndex++;
            loadRecommendations();
        });
    }

    @Override
    public void initData() {
        loadRecommendations();
    }

    @Override
    public void initListeners() {

    }

    /**
     * 关注请求
     */
    private void requestAttention(String uid) {
        // The body is one JSON string sent as the data parameter, holding the common fields from
        // JfUtility and the target uid under attentId.
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);
        Disposable request = EasyHttp.post("usera/attention")
                .baseUrl("https://api.service.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        RAActivity.this.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });
        pendingRequests.add(request);
    }

    /**
     * 获取推荐数据
     */
    private void loadRecommendations() {
        // Builds {comm, page: {pageNumber, pageSize}} as JSON, for example pageNumber 0 and
        // pageSize 10 for the first load.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("comm", JfUtility.getCommMap(this));
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("pageNumber", pageIndex);
        map1.put("pageSize", pageSize);
        map.put("page", map1);
        Disposable request = EasyHttp.post("recommendca/recommendAttent")
                .baseUrl("https://api.service.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<RAResult>() {
                    @Override
                    public void onSuccess(RAResult o) {
                        showResult((RAResult) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        RAActivity.this.showToast(e.getMessage());
                        // A failed refresh at page 0 leaves pageIndex at 0.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        RAActivity.this.refreshLayout.finishRefresh();
                        // A failed request ends both the refresh and the load-more, and leaves
                        // load-more open.
                        RAActivity.this.refreshLayout.finishLoadMore(500, false, false);
                    }

                    // With page 0 the list is replaced. A later page is added whenever it has
                    // items, including a short last page.
                    public void showResult(RAResult result) {
                        List<RAResult.ResultDataBean.ContentBean> contentBeanList = result.getResultData().getContent();
                        if (pageIndex == 0) {
                            contentList.clear();
                        }
                        // Example: with pageSize 10 and totalElements 25, page 2 returns 5 items,
                        // which are appended so the list reaches 25.
                        if (pageIndex == 0 || !contentBeanList.isEmpty()) {
                            contentList.addAll(contentBeanList);
                            adapter.notifyDataSetChanged();
                        }
                        RAActivity.this.refreshLayout.finishRefresh();
                        // More pages are reported only when this page was full and the list has
                        // not yet reached totalElements. For example, with pageSize 10 and
                        // totalElements 20, page 1 returns 10 items, the list reaches 20, and
                        // load-more is marked as having no more data.
                        if (contentBeanList.size() == pageSize && contentList.size() != result.getResultData().getTotalElements()) {
                            RAActivity.this.refreshLayout.setNoMoreData(false);
                            // finishLoadMore(delay, success, noMoreData): success with noMoreData
                            // false keeps load-more available.
                            RAActivity.this.refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            RAActivity.this.refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        pendingRequests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing each request stops its callbacks from running after the activity is destroyed.
        for (Disposable request : pendingRequests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
