/*
 * Lists users who match a search keyword in a paged list with pull-to-refresh, and lets the viewer
 * follow or unfollow each user or open their profile. The keyword comes from the fragment
 * arguments or later from setKeyword, and either path calls autoRefresh. The refresh listener
 * resets pageNumber to 0 before calling searchUsers, while load-more increments pageNumber first.
 * Each response either replaces or extends searchUsers, and userAdapter renders that list
 * directly. Every request's Disposable is kept in disposables and cancelled in onDestroy.
 */
package com.lormezo.college.fragment.search;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.SearchLoreResult;
import com.lormezo.college.result.SearchUserResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.StringUtil;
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

public class SearchUserFragment extends BaseFragment {

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds every request this fragment starts so that onDestroy can cancel them. Entries are
     * never removed, so the list grows by one for each request.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private BaseQuickAdapter<SearchUserResult.ResultDataBean.ContentBean, BaseViewHolder> userAdapter;
    /**
     * Backing list shared by reference with userAdapter. handleResult only ever adds entries whose
     * getData() is non-null.
     */
    private List<SearchUserResult.ResultDataBean.ContentBean> searchUsers;
    /**
     * Zero-based page index sent to the server. Refresh sets it to 0, load-more increments it
     * before the request, and a failed request steps it back.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    /**
     * Starts empty, but a bundle without "keyword" sets it to null through getString.
     * TextUtils.isEmpty treats null and empty the same way.
     */
    private String keyword="";

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            keyword = bundle.getString("keyword");
        }
        // autoRefresh fires the refresh listener set in initView, which runs the first search.
        // With no keyword, nothing is requested.
        if (!TextUtils.isEmpty(keyword)) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 生成fragment视图
     */
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_user, null);
    }

    @Override
    protected void initView(View rootView) {
        searchUsers = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(context));
        // Crops avatars to a circle and shows the default avatar both while loading and when
        // loading fails.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);

        userAdapter = new BaseQuickAdapter<SearchUserResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_home_search_user, searchUsers) {
            @Override
            protected void convert(BaseViewHolder helper, SearchUserResult.ResultDataBean.ContentBean item) {
                if (item.getData()!=null){
                    Glide.with(context).load(item.getData().getHeadImage()).apply(options).into((ImageView) helper.getView(R.id.iv_face));
                    // The fan count arrives as a string and is parsed to a long before formatting.
                    helper.setText(R.id.tv_fence, "粉丝：" + JfUtility.formatNum(Long.parseLong(item.getData().getFansNum())));
                    final LinearLayout lay_attention = helper.getView(R.id.ll_attention);
                    final TextView tv_attention = helper.getView(R.id.tv_attention);
                    final TextView tv_add = helper.getView(R.id.tv_add);
                    // An attention value of "0" draws the follow style with tv_add visible. Any
                    // other value draws the already-following style with tv_add hidden.
                    if (item.getData().getAttention().equals("0")){
                        lay_attention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                        tv_attention.setText("关注");
                        tv_add.setVisibility(View.VISIBLE);
                    }else {
                        lay_attention.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tv_attention.setText("已关注");
                        tv_add.setVisibility(View.GONE);
                    }
                    // The listener reads the item's attention value at click time, so repeated
                    // clicks on the same row keep alternating between the two states.
                    lay_attention.setOnClickListener(view -> {
                        if (JfUtility.isLogin()){
                            if (ButtonUtils.isFastDoubleClick(lay_attention)) {
                            } else {
                                // The item's attention field and the row's look are flipped before
                                // the request is sent, so a rebind after scrolling shows the new
                                // state. The same followUser call serves both directions. For
                                // example, "0" becomes "1" and the row shows 已关注.
                                if (item.getData().getAttention().equals("0")){
                                    //当前已取消关注->立即关注->已关注
                                    item.getData().setAttention("1");
                                    lay_attention.setBackgroundResource(R.drawable.shape_home_already_bg);
                                    tv_attention.setText("已关注");
                                    tv_add.setVisibility(View.GONE);
                                }else {
                                    //当前已关注->取消关注
                                    item.getData().setAttention("0");
                                    lay_attention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                    tv_attention.setText("关注");
                                    tv_add.setVisibility(View.VISIBLE);
                                }
                                followUser(item.getData().getUid());
                            }
                        }else {
                            // When not logged in, the row state is left unchanged and the login
                            // screen opens instead.
                            navigateTo(LoginDialogActivity.class);
                        }
                    });


                    TextView tvNickName = helper.getView(R.id.tv_nickname);
                    // Highlights the keyword inside the nickname in red_ff1. keyword is read at
                    // bind time, so a refreshed list highlights the newest keyword.
                    tvNickName.setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1),item.getData().getNickName(),keyword));
                }
            }
        };
        xrData.setAdapter(userAdapter);
        xrData.setNestedScrollingEnabled(false);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        userAdapter.setEmptyView(emptyView);
        // Lets any header stay visible while the empty view is shown.
        userAdapter.setHeaderAndEmpty(true);
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores rapid repeat taps so the profile screen is not opened twice.
            if (ButtonUtils.isFastDoubleClick(view)) {
            } else {
                if (searchUsers.get(position).getData()!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("uid",searchUsers.get(position).getData().getUid());
                    navigateTo(OtherInfoActivity.class,bundle);
                    // The entry's getId(), not the uid, is sent as syninfoId.
                    sendTemperateIncrease(searchUsers.get(position).getId());
                }
            }
        });
        // The old results are cleared in handleResult only when the page-0 response arrives, so
        // they stay visible while the request is loading.
        refreshLayout.setOnRefreshListener(layout -> {
            pageNumber = 0;
            searchUsers(keyword);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNumber++;
            searchUsers(keyword);
        });
    }

    /**
     * Sends the common map and the target user id as JSON in a single "data" form field, with no
     * caching. Success is ignored, and an error is only shown as a toast.
     */
    private void followUser(String attentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm",JfUtility.getCommMap(context));
        map.put("attentId",attentId);
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                });
        disposables.add(disposable);
    }

    /**
     * Stores the keyword and, once the views are bound, refreshes from page 0. Before binding,
     * refreshLayout is null and the keyword is only stored. initData overwrites it whenever
     * arguments are present.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 点击搜索结果后调用 temperateIncrease 接口
     */
    private void sendTemperateIncrease(String syninfoId) {
        // Sends the common map and the entry id as syninfoId. Both the parsed result and any error
        // are discarded.
        Map<String, Object> map = new HashMap<>();
        map.put("comm",JfUtility.getCommMap(getActivity()));
        map.put("syninfoId",syninfoId);

        Disposable disposable = EasyHttp.post("recommendca/temperateIncrease")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(map))
                .execute(new SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult data) {
                        handleLore(data);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    private void handleLore(SearchLoreResult data) {
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 搜索用户
     */
    private void searchUsers(String keyword) {
        // The request body holds the common map, the keyword, a nested page object, and searchType
        // "2". This fragment pairs searchType "2" with SearchUserResult on the shared searchByType
        // endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyword", keyword);
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("page", page);
        map.put("searchType", "2");
        Disposable disposable = EasyHttp.post("recommendca/searchByType")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<SearchUserResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Steps pageNumber back so the next load-more asks for the same page
                        // again. For example, if page 2 fails, pageNumber returns to 1 and the
                        // next load-more requests 2. Both finish calls run because either gesture
                        // may have started the request.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(SearchUserResult data) {
                        handleResult(data);
                    }

                    private void handleResult(SearchUserResult data) {
                        // A first-page response replaces the list. The clear happens before the
                        // null checks, so a page 0 without content leaves the empty view showing.
                        if (pageNumber == 0) {
                            searchUsers.clear();
                            userAdapter.notifyDataSetChanged();
                        }
                        if (data == null || data.getResultData() == null || data.getResultData().getContent() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        List<SearchUserResult.ResultDataBean.ContentBean> content = data.getResultData().getContent();
                        // Entries with null data are dropped, so searchUsers can hold fewer items
                        // than the server sent.
                        for (int i = 0; i < content.size(); i++) {
                            if (content.get(i).getData()!=null){
                                searchUsers.add(content.get(i));
                            }
                        }
                        userAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        // More pages are expected only when this page was full and the kept count
                        // differs from totalElements. With pageSize 10 and 23 total, pages 0 and 1
                        // keep 10 and then 20 items, so load-more stays on. Page 2 returns 3
                        // items, so no-more-data is set. resetNoMoreData re-enables load-more
                        // after an earlier no-more state, such as before a refresh.
                        if (content.size() == pageSize && searchUsers.size() != data.getResultData().getTotalElements()) {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this fragment ever started, including ones that already finished.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
