/*
 * Shows selected knowledge items as a paged two-column grid and opens an item's detail screen when
 * it is tapped. initView builds the adapter. loadData requests page 1 and attaches the click and
 * refresh listeners. requestPage's callback replaces or appends rows and sets the refresh layout's
 * end state. The page field holds the next page to ask for, and each request's Disposable is kept
 * so that onDestroy can cancel it.
 */
package com.lormezo.college.fragment.find;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lormezo.college.base.BaseFragment2;
import com.lormezo.college.result.FindMoreLoreResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedKnowledgeFragment extends BaseFragment2 {

    @BindView(R.id.rv_selected_knowledge)
    RecyclerView rvSelectedKnowledge;

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    private BaseQuickAdapter<FindMoreLoreResult.ListBean, BaseViewHolder> adapter;
    /**
     * Holds the next page to request, counting from 1. It runs one ahead of the page in flight
     * because callers pass page++.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Gets one entry for each request sent and is only read in onDestroy.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_selected_know;
    }

    @Override
    protected void initView() {
        rvSelectedKnowledge.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Rows start with no data. Each row binds one FindMoreLoreResult.ListBean into item_lore.
        adapter = new BaseQuickAdapter<FindMoreLoreResult.ListBean, BaseViewHolder>(R.layout.item_lore,null) {
            @Override
            protected void convert(BaseViewHolder helper, FindMoreLoreResult.ListBean item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, FindMoreLoreResult.ListBean item){
                String lateralCover = item.getLateralCover();
                // Loads only the first ';'-separated cover URL, with surrounding spaces trimmed.
                String[] strings = lateralCover.split(";");
                Glide.with(getActivity())
                        .load(strings[0].trim())
                        .into((ImageView) helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title,item.getTitle());
                helper.setText(R.id.tv_rmk,item.getIntroduction());
                // Builds the stats line of like, comment and play counts, separated by " · ". A
                // null or empty comment count is read as "0". The like and play counts must parse
                // as longs.
                String str = "喜欢 "+ JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) +" · 评论 "+
                        JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(item.getCommentNum())?"0":item.getCommentNum())) +" · 播放 "+
                        JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                helper.setText(R.id.tv_rmk2,str);
                helper.setText(R.id.tv_rmk2,str);
                TextView tvAudio = helper.getView(R.id.tv_audio);
                // Type "1" hides the audio badge and any other type shows it. Both branches set
                // visibility because rows are recycled.
                if(item.getType().equals("1")){
                    tvAudio.setVisibility(View.GONE);
                }else {
                    tvAudio.setVisibility(View.VISIBLE);
                }
                ImageView ivLike = helper.getView(R.id.iv_like);
                // Praise "1" shows the selected like icon and any other value shows the normal
                // icon.
                if(item.getPraise().equals("1")){
                    ivLike.setImageResource(R.drawable.btn_like_select);
                }else{
                    ivLike.setImageResource(R.drawable.btn_loredetail_like_normal);
                }
            }
        };
        rvSelectedKnowledge.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        // Sends page 1, which leaves the field at 2, and then attaches the listeners, which use
        // the adapter built in initView.
        requestPage(page++,pageSize);
        initListeners();
    }

    private void initListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FindMoreLoreResult.ListBean content = (FindMoreLoreResult.ListBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            // The detail screen receives the item's kid under "loreId", together with its bid.
            bundle.putString("loreId", content.getKid());
            bundle.putString("bid", content.getBid());
            navigateTo(LoreDetailActivity.class,bundle);
        });

        smartrefreshlayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The super calls run the library listener's default handlers first. Refresh then
                // sends page 1 and leaves the field at 2.
                super.onRefresh(refreshLayout);

                page = 1;
                requestPage(page++,pageSize);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Asks for the current next page. For example, page 4 is sent and the field moves
                // to 5.
                requestPage(page++,pageSize);
            }
        });
    }


    /**
     * The parameters shadow the fields: page is the page being fetched, while
     * SelectedKnowledgeFragment.this.page is the next one. The body is Gson JSON of the common map
     * plus {"pageNumber", "pageSize"}, sent as the "data" form value with caching off.
     */
    private void requestPage(final int page, final int pageSize) {

        Map<String, Object> pageParam = new HashMap<>();
        pageParam.put("pageNumber",page);
        pageParam.put("pageSize",pageSize);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comm",JfUtility.getCommMap(getActivity()));
        paramMap.put("page",pageParam);

        Disposable disposable = EasyHttp.post("discoverca/knowledgeSelectionPage")
                .baseUrl("https://service.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(paramMap)).execute(new SimpleCallBack<FindMoreLoreResult>() {

                    @Override
                    public void onSuccess(FindMoreLoreResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Restores the counter only if nothing has moved it since. For example, a
                        // failed page 2 left the field at 3, so it goes back to 2 and the next
                        // load-more retries page 2.
                        if (SelectedKnowledgeFragment.this.page == page + 1) {
                            SelectedKnowledgeFragment.this.page = page;
                        }
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }

                    public void handleResult(FindMoreLoreResult result){
                        List<FindMoreLoreResult.ListBean> list = result.getList();
                        // A null or empty list keeps the current rows. Page 1 replaces the rows
                        // and later pages append to them.
                        if (list != null && list.size() > 0) {

                            if (page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                        }
                        smartrefreshlayout.finishRefresh();
                        // no further pages: mark the list as fully loaded
                        if (list == null || list.size() == 0 || page >= result.getPages()) {
                            smartrefreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Clears any earlier no-more-data state so load-more is enabled again.
                            // With 4 pages, page 4 takes the branch above and page 3 takes this
                            // one.
                            smartrefreshlayout.resetNoMoreData();
                            smartrefreshlayout.finishLoadMore();
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this fragment started so that no callback reaches it after
        // destruction.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
