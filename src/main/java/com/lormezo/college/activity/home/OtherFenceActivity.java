/*
 * Shows a paged list of the fans of another user, named by the otherUid intent extra, and lets a
 * signed-in viewer follow or unfollow each one from their row. loadFans posts the current
 * pageNumber and pageSize to the hisFans endpoint, and handleResult merges the reply into
 * fenceList, the list the adapter shows, then tells the refresh layout whether more pages remain.
 * Pull to refresh, load more and both request callbacks all read or change pageNumber. Every
 * request's Disposable is stored in requests, and onDestroy cancels each one.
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
import com.lormezo.college.result.OtherFenceResult;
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

public class OtherFenceActivity extends BaseActivity{

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_fence)
    RecyclerView rcvFence;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Default MMKV store, opened in initViews.
     */
    private MMKV kvStore;
    /**
     * Rows for every page loaded so far, in page order; the same list is handed to the adapter as
     * its data, so the code changes it in place and then calls notifyDataSetChanged.
     */
    private List<OtherFenceResult.ListBean> fenceList;
    private BaseQuickAdapter<OtherFenceResult.ListBean, BaseViewHolder> adapter;
    /**
     * Grows by one for every loadFans or attentUser call and is never trimmed, so onDestroy
     * cancels every request made while the screen was open.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * One-based page index sent to the server; 1 means a fresh load that replaces the list rather
     * than appending to it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    private String otherUid;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_other_fence);
    }

    @Override
    public void initViews() {
        kvStore = MMKV.defaultMMKV();
        fenceList = new ArrayList<>();

        rcvFence.setLayoutManager(new LinearLayoutManager(this));
        // Avatars are cropped to a circle, and the default avatar image is shown both while
        // loading and when loading fails.
        final RequestOptions options = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        // Every row binds its views from one ListBean; the adapter is created here, so
        // initListeners, which uses it, needs initViews to have run first.
        adapter = new BaseQuickAdapter<OtherFenceResult.ListBean, BaseViewHolder>(R.layout.item_other_fence,fenceList) {
            @Override
            protected void convert(BaseViewHolder viewHolder, OtherFenceResult.ListBean listBean) {
                bindItem(viewHolder,listBean);
            }
            
            // Views are recycled, so each branch below sets visibility both ways; a row must not
            // keep the icon or badge of the bean it showed before.
            protected void bindItem(BaseViewHolder viewHolder, final OtherFenceResult.ListBean listBean){
                ImageView ivFace = viewHolder.getView(R.id.iv_face);
                Glide.with(OtherFenceActivity.this).load(listBean.getHeadImage()).apply(options).into(ivFace);
                viewHolder.setText(R.id.tv_nickname,listBean.getUserName());
                viewHolder.setText(R.id.tv_rmk,listBean.getSign());

                ImageView ivSex = viewHolder.getView(R.id.iv_sex);
                // Sex code "1" shows the male icon, "2" the female icon, and any other value hides
                // the icon.
                if (listBean.getSex().equals("1")) {
                    ivSex.setImageResource(R.drawable.icon_sex_male);
                    ivSex.setVisibility(View.VISIBLE);
                } else if (listBean.getSex().equals("2")) {
                    ivSex.setImageResource(R.drawable.icon_sex_female);
                    ivSex.setVisibility(View.VISIBLE);
                } else {
                    ivSex.setVisibility(View.GONE);
                }

                final LinearLayout llLayout = viewHolder.getView(R.id.ll_attention);
                final TextView tvAttention = viewHolder.getView(R.id.tv_attention);
                final TextView tvAttentionAdd = viewHolder.getView(R.id.tv_add);
                // Mutual "0" means the viewer does not follow this user yet: the plain follow
                // label and the add mark are shown; any other value shows the followed style.
                if (listBean.getMutual().equals("0")) {
                    llLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttention.setText("关注");
                    tvAttentionAdd.setVisibility(View.VISIBLE);
                } else {
                    llLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttention.setText("已关注");
                    tvAttentionAdd.setVisibility(View.GONE);
                }

                LinearLayout llLv = viewHolder.getView(R.id.ll_lv);
                LinearLayout llLvTwo = viewHolder.getView(R.id.ll_lv_two);
                TextView tvLv = viewHolder.getView(R.id.tv_lv);
                // Only user type "2" gets a level badge; teacher grade "1", "2" and "3" pick the
                // lv3, lv2 and lv1 backgrounds respectively, with the bronze, silver and gold
                // titles.
                if (listBean.getUserType().equals("2")) {
                    switch (listBean.getTeacherGrade()) {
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

                // A logged-out tap opens the login dialog; a logged-in tap that is not a fast
                // double click flips the follow state.
                llLayout.setOnClickListener(view -> {
                    if (JfUtility.isLogin()){
                        if (!ButtonUtils.isFastDoubleClick(llLayout)){
                            if (listBean.getMutual().equals("0")) {
                                // The bean and the row change right away, before the server
                                // answers, so the row stays right when it scrolls out and is bound
                                // again.
                                listBean.setMutual("1");
                                llLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                                tvAttention.setText("已关注");
                                tvAttentionAdd.setVisibility(View.GONE);
                            } else {
                                listBean.setMutual("0");
                                llLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                tvAttention.setText("关注");
                                tvAttentionAdd.setVisibility(View.VISIBLE);
                            }
                            // The same endpoint is called for follow and unfollow; only the target
                            // uid is sent.
                            attentUser(listBean.getFuid());
                        }
                    }else {
                        navigateTo(LoginDialogActivity.class);
                    }
                });
            }
        };
        rcvFence.setAdapter(adapter);
        // The empty view shows when the adapter has no rows, for example after page 1 comes back
        // empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_mine_fans_empty, null);
        adapter.setEmptyView(emptyView);

        // pull to refresh: reload from the first page
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 makes handleResult clear fenceList before adding the new rows.
            pageNumber = 1;
            loadFans();
        });
        // load more: fetch the next page
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request and is put back if it fails, so the
            // next load more asks for the page that failed again.
            pageNumber++;
            loadFans();
        });
    }

    @Override
    public void initData() {
        // The caller must pass otherUid in the extras; it is read once here and sent with every
        // page request.
        otherUid  = getIntent().getExtras().getString("otherUid");
        loadFans();
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle = new Bundle();
            // The row position indexes fenceList directly, because the list is the adapter's data.
            bundle.putString("uid",fenceList.get(position).getFuid());
            navigateTo(OtherInfoActivity.class,bundle);
        });
    }

    /**
     * Builds the request body as JSON in the data parameter: the shared comm map, the otherUid and
     * a page object. For example, the second page sends pageNumber 2 and pageSize 10.
     */
    private void loadFans(){
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> comm = JfUtility.getCommMap(this);
        Map<String,Object> page = new HashMap<>();
        page.put("pageNumber",pageNumber);
        page.put("pageSize",pageSize);
        map.put("comm",comm);
        map.put("otherUid",otherUid);
        map.put("page",page);
        Disposable disposable = EasyHttp.post("recommendca/hisFans")
                .baseUrl("https://www.api-host.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(map))
                .execute(new SimpleCallBack<OtherFenceResult>() {
                    @Override
                    public void onSuccess(OtherFenceResult otherFenceResult) {
                        handleResult(otherFenceResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Page 1 is never decremented, so a failed refresh retries page 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        // Ends the load more animation after 500 ms as failed, but does not mark
                        // the list as having no more data.
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    public void handleResult(OtherFenceResult otherFenceResult){
                        // A first page replaces the list; any later page appends to it.
                        if (pageNumber == 1) {
                            fenceList.clear();
                        }
                        // With a list present, load more stays on while pageNumber is below the
                        // page count. For example, with 3 pages in all, page 2 keeps load more on
                        // and page 3 marks no more data.
                        if (otherFenceResult != null && otherFenceResult.getList() != null){
                            List<OtherFenceResult.ListBean> otherFenceList = otherFenceResult.getList();
                            if (otherFenceList != null) {
                                fenceList.addAll(otherFenceList);
                            }
                            refreshLayout.finishRefresh(true);
                            // setNoMoreData(false) is needed because an earlier reply may have
                            // marked the list finished, and a refresh would otherwise leave load
                            // more off.
                            if (pageNumber < otherFenceResult.getPages()) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500,true,false);
                            } else {
                                refreshLayout.finishLoadMore(500, true, true);
                            }
                        } else {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(500,false,true);
                        }
                        // Runs on every outcome, so a refresh that returns a null list still
                        // clears the old rows from the screen.
                        adapter.notifyDataSetChanged();
                    }
                });
        requests.add(disposable);
    }

    /**
     * 用户关注取关接口
     */
    private void attentUser(String attentId) {
        // Body is the comm map plus attentId, sent as JSON in the data parameter like loadFans.
        Map<String, Object> commParamMap = new HashMap<>();
        commParamMap.put("comm", JfUtility.getCommMap(this));
        commParamMap.put("attentId", attentId);

        // A success reply is ignored; on error only a toast is shown, and the row keeps the state
        // already set in the click handler.
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.api-host.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(commParamMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
        requests.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every stored request, including ones that have already finished.
        for (Disposable disposable : requests) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
