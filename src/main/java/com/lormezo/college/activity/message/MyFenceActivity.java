/*
 * Shows a paged list of follower entries from the server, where each row offers a profile link, a
 * follow toggle and a swipe-revealed delete. requestFansList posts the shared pageNumber and
 * pageSize. Its callback either replaces or appends the adapter's data, then settles the refresh
 * layout's refresh and load-more states. Pull-to-refresh resets pageNumber to 1, while load-more
 * increments it before requesting. Row clicks call deleteMessage and attentUser, and every request
 * from all three methods is tracked in disposables so onDestroy can cancel it.
 */
package com.lormezo.college.activity.message;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.shot.ShotActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.MsgFansResult;
import com.lormezo.college.utils.GlideUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFenceActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Row adapter; it starts with no data and receives each page through setNewData or addData in
     * the list callback.
     */
    private BaseQuickAdapter<MsgFansResult.ResultPageBean.ListBean, BaseViewHolder> adapter;
    private View emptyView;
    private TextView tvShooting;
    /**
     * Each request's Disposable is appended here and never removed, so onDestroy cancels all of
     * them, finished or not.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * One-based page index shared by the refresh and load-more listeners; the callbacks read it
     * when the response arrives to decide between replace and append.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_my_fence);
    }

    @Override
    public void initView() {
        xrData.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BaseQuickAdapter<MsgFansResult.ResultPageBean.ListBean, BaseViewHolder>(R.layout.item_my_fence, null) {
            @Override
            protected void convert(BaseViewHolder helper, MsgFansResult.ResultPageBean.ListBean bean) {
                TextView tvStatus = helper.getView(R.id.msg_status);
                // The status indicator shows only when status is "0"; any other value hides it.
                if (bean.getStatus().equals("0")) {
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                }

                ImageView imageView = helper.getView(R.id.iv_face);
                GlideUtils.loadHeadImage(MyFenceActivity.this, bean.getHeadImage(), imageView);
                helper.setText(R.id.tv_nickname, "@"+bean.getUserName());
                helper.setText(R.id.tv_time, bean.getCreateTime());

                ImageView ivSex = helper.getView(R.id.iv_sex);
                // Sex "1" and "2" pick the two icons; any other value hides the icon.
                if (bean.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (bean.getSex().equals("2")){
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                LinearLayout attentionLayout = helper.getView(R.id.ll_attention);
                TextView addView = helper.getView(R.id.tv_add);
                TextView attentionText = helper.getView(R.id.tv_attention);
                // A mutual value of "1" selects the filled background, the mutual label at 11sp
                // and hides the plus icon; anything else shows the follow style at 13sp with the
                // icon.
                if (bean.getMutual().equals("1")) {
                    attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                    attentionText.setText("相互关注");
                    attentionText.setTextSize(11);
                    addView.setVisibility(View.GONE);
                } else {
                    attentionLayout.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                    addView.setVisibility(View.VISIBLE);
                    attentionText.setTextSize(13);
                    attentionText.setText("关注");
                }

                // The toggle flips the bean and the row's views locally before any response, so
                // the list shows the new state at once; the same attention request is sent
                // whichever way the toggle goes.
                attentionLayout.setOnClickListener(v -> {
                    if (bean.getMutual().equals("1")) {
                        attentionLayout.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                        addView.setVisibility(View.VISIBLE);
                        attentionText.setText("关注");
                        attentionText.setTextSize(13);
                        bean.setMutual("0");
                    } else {
                        attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                        attentionText.setText("相互关注");
                        addView.setVisibility(View.GONE);
                        attentionText.setTextSize(11);
                        bean.setMutual("1");
                    }
                    attentUser(bean.getFuid());
                });

                // Opens the other user's profile, passing the follower's fuid under the key "uid".
                helper.setOnClickListener(R.id.layout_content, v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", bean.getFuid());
                    navigateTo(OtherInfoActivity.class, bundle);
                });

                // The position is read when the menu is clicked and handed to deleteMessage, which
                // removes that adapter position once the server answers successfully.
                helper.setOnClickListener(R.id.ll_menu, v -> {
                    deleteMessage(helper.getLayoutPosition(), bean.getMid());
                });

                LinearLayout llLv = helper.getView(R.id.ll_lv);
                LinearLayout llLvTwo = helper.getView(R.id.ll_lv_two);
                TextView tvLv = helper.getView(R.id.tv_lv);
                // Tier badges apply only to user type "2". teacherGrade "1", "2" and "3" map to
                // the lv3, lv2 and lv1 drawables, each with its own label.
                if (bean.getUserType().equals("2")) {
                    switch (bean.getTeacherGrade()) {
                        case "1":
                            llLv.setBackground(MyFenceActivity.this.getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                            llLvTwo.setBackground(MyFenceActivity.this.getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                            tvLv.setText("铜牌知识代言人");
                            break;
                        case "2":
                            llLv.setBackground(MyFenceActivity.this.getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                            llLvTwo.setBackground(MyFenceActivity.this.getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                            tvLv.setText("银牌知识代言人");
                            break;
                        case "3":
                            llLv.setBackground(MyFenceActivity.this.getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                            llLvTwo.setBackground(MyFenceActivity.this.getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                            tvLv.setText("金牌知识代言人");
                            break;
                    }
                    llLv.setVisibility(View.VISIBLE);
                } else {
                    llLv.setVisibility(View.GONE);
                }
            }
        };
        xrData.setAdapter(adapter);
        xrData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // The empty view is inflated once and its shooting link is kept in a field, so
        // initListener can attach the click handler later.
        emptyView = getLayoutInflater().inflate(R.layout.layout_myfence_empty, null);
        tvShooting = emptyView.findViewById(R.id.tv_shooting);

        adapter.setEmptyView(emptyView);
        // Lets the empty view appear even when the adapter has a header.
        adapter.setHeaderAndEmpty(true);

        // A refresh always restarts from page 1, and handleResult then replaces the list with that
        // page's result.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNumber = 1;
            requestFansList();
        });

        // Load-more listener; the page counter is advanced before the request, and is rolled back
        // if the request fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNumber++;
            requestFansList();
        });
    }

    @Override
    public void initData() {
        requestFansList();
    }

    @Override
    public void initListener() {
        // tvShooting is assigned in initView, so initView must have run before this.
        tvShooting.setOnClickListener(view -> {
            navigateTo(ShotActivity.class);
        });
    }

    /**
     * Sends the body as a JSON string in the "data" parameter. The common map from JfUtility goes
     * under "comm", and the current pageNumber and pageSize go under "page".
     */
    private void requestFansList() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));

        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("page", page);

        Disposable disposable = EasyHttp.post("messagea/queryFansList")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<MsgFansResult>() {
                    @Override
                    public void onSuccess(MsgFansResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only a page above 1 is lowered. A load-more from 2 to 3 that fails
                        // returns pageNumber to 2, and a failed first-page refresh keeps it at 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both finish calls are made because one callback serves both refresh and
                        // load-more, and the failed request could have come from either.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    public void handleResult(MsgFansResult result) {
                        List<MsgFansResult.ResultPageBean.ListBean> data = result.getResultPage().getList();

                        // A null or empty page leaves the adapter untouched; otherwise page 1
                        // replaces the list and later pages append to it.
                        if (data != null && data.size() > 0) {
                            if (pageNumber == 1) {
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }
                        }

                        refreshLayout.finishRefresh();
                        // Compares the page just loaded with the server's page count. pageNumber 3
                        // with 3 pages stops load-more. Page 2 of 5 finishes normally and clears
                        // any earlier no-more-data state, for example one left over before a
                        // refresh.
                        if (pageNumber >= result.getResultPage().getPages()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            refreshLayout.resetNoMoreData();
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Sends the message id with mtid "1". On success the row at the given position is removed from
     * the adapter; a failure shows the error text as a toast.
     */
    private void deleteMessage(int position, String mid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("mid", mid);
        map.put("mtid", "1");

        Disposable disposable = EasyHttp.post("messagea/deleteSysMessage")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        adapter.remove(position);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Sends the user's id as attentId. Success does nothing further because the click has already
     * updated the row; a failure shows a toast.
     */
    private void attentUser(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);

        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-server.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });

        disposables.add(disposable);
    }

    /**
     * The superclass teardown runs first, then the subscription of every tracked request is
     * cancelled through EasyHttp.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable bean : disposables) {
            EasyHttp.cancelSubscription(bean);
        }
    }
}
