/*
 * Shows works that match a search keyword in a two-column paged grid with pull-to-refresh and
 * load-more, and opens the video player when a work is tapped. The keyword comes from the
 * arguments or from setKeyword, and either path triggers autoRefresh. Refresh resets pageNumber to
 * 0, load-more increments it, and searchWorks fills workList, which workAdapter renders directly.
 * A tap also reports the entry's id to temperateIncrease. onDestroy cancels every request kept in
 * disposables.
 */
package com.lormezo.college.fragment.search;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.SearchLoreResult;
import com.lormezo.college.result.SearchWorkResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.StringUtil;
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

public class SearchWorkFragment extends BaseFragment {


    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Every request's Disposable is appended here and cancelled in onDestroy. Entries are never
     * removed.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private BaseQuickAdapter<SearchWorkResult.ResultDataBean.ContentBean, BaseViewHolder> workAdapter;
    private List<SearchWorkResult.ResultDataBean.ContentBean> workList;
    /**
     * Zero-based page index. Refresh sets it to 0, load-more increments it before the request, and
     * an error steps it back.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    private String keyword="";

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            keyword = bundle.getString("keyword");
        }
        // autoRefresh runs the refresh listener from initView, which issues the first search. An
        // empty or null keyword sends nothing.
        if (!TextUtils.isEmpty(keyword)) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 生成fragment视图
     */
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_work, null);
    }



    @Override
    protected void initView(View rootView) {
        workList = new ArrayList<>();
        // Two works per row.
        xrData.setLayoutManager(new GridLayoutManager(context,2));

        // These options apply only to the author avatar. The cover image is loaded without them.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar);

        workAdapter = new BaseQuickAdapter<SearchWorkResult.ResultDataBean.ContentBean, BaseViewHolder>(R.layout.item_home_search_work, workList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchWorkResult.ResultDataBean.ContentBean item) {
                if (item.getData()!=null){
                    Glide.with(context).load(item.getData().getStaticCover()).into((ImageView) helper.getView(R.id.iv_image));
                    // Highlights the current keyword inside the work title in red_ff1.
                    helper.setText(R.id.tv_rmk, StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1),item.getData().getTitle(),keyword));
                    Glide.with(context).load(item.getData().getTeacherHeadImage()).apply(options).into((ImageView) helper.getView(R.id.iv_face));
                    helper.setText(R.id.tv_nickname, item.getData().getUserName());
                    // The like count arrives as a string and is parsed to a long before
                    // formatting.
                    helper.setText(R.id.tv_like_num, JfUtility.formatNum(Long.parseLong(item.getData().getPraiseNum())));
                }
            }
        };
        xrData.setAdapter(workAdapter);
        xrData.setNestedScrollingEnabled(false);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        workAdapter.setEmptyView(emptyView);
        workAdapter.setHeaderAndEmpty(true);
        workAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (workList.get(position).getData()!=null){
                Bundle bundle = new Bundle();
                bundle.putString("vid",workList.get(position).getData().getVid());
                // 当前用户自己的作品
                if (workList.get(position).getData().getUid().equals(MMKV.defaultMMKV().decodeString("userid"))){
                    // Tells the player the work is the viewer's own when its uid equals the
                    // "userid" stored in the default MMKV instance.
                    bundle.putString("oneself","1");
                }
                navigateTo(SvideoPlayActivity.class, bundle);
                // The entry's getId(), not the vid, is reported after the player is opened.
                sendTemperateIncrease(workList.get(position).getId());
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            // The old list is only cleared when the page-0 response arrives in handleResult.
            pageNumber = 0;
            searchWorks(keyword);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNumber++;
            searchWorks(keyword);
        });
    }

    /**
     * Stores the keyword and refreshes from page 0 once the views are bound. Before binding,
     * refreshLayout is null and the keyword is only stored.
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
        // Sends the common map and the entry id as syninfoId with no caching. The parsed result
        // and any error are both discarded.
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
     * 搜索作品
     */
    private void searchWorks(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyword", keyword);
        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("page", page);
        // searchType "1" is the value this fragment pairs with SearchWorkResult on the shared
        // searchByType endpoint. The user search sends "2".
        map.put("searchType", "1");
        Disposable disposable = EasyHttp.post("recommendca/searchByType")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<SearchWorkResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Keeps the next load-more on the page that failed. For example, a failed
                        // page 3 returns pageNumber to 2, so page 3 is requested again.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(SearchWorkResult data) {
                        handleResult(data);
                    }

                    private void handleResult(SearchWorkResult data) {
                        // A page-0 response replaces the list. The clear runs before the null
                        // checks, so an empty first page shows the empty view.
                        if (pageNumber == 0) {
                            workList.clear();
                            workAdapter.notifyDataSetChanged();
                        }
                        if (data == null || data.getResultData() == null || data.getResultData().getContent() == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        List<SearchWorkResult.ResultDataBean.ContentBean> content = data.getResultData().getContent();
                        // On a later page, an empty content list skips the append and redraw. The
                        // paging check below still runs, and because 0 is less than pageSize,
                        // load-more ends with no more data.
                        if (pageNumber == 0 || !content.isEmpty()) {

                            for (int i = 0; i < content.size(); i++) {
                                if (content.get(i).getData()!=null){
                                    // Only entries with data are kept, so workList can hold fewer
                                    // items than the server sent.
                                    workList.add(content.get(i));
                                }
                            }
                            workAdapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh();
                        // A full page whose kept total differs from totalElements means more can
                        // load. With pageSize 10 and 15 total, page 0 keeps 10 and leaves
                        // load-more on, and page 1 returns 5, which ends it. resetNoMoreData
                        // re-enables load-more after a previous no-more state.
                        if (content.size() == pageSize && workList.size() != data.getResultData().getTotalElements()) {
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
        // Cancels every request this fragment started, whether it is still running or not.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
