/*
 * Shows a two-column grid of knowledge items, fetched page by page with POST requests and
 * displayed through a quick adapter inside a refresh layout. refresh() clears the list and resets
 * to page 1, while a load-more pull moves to the next page. Both paths go through loadData(),
 * which picks an endpoint by the exact class of the parent fragment. Each callback either replaces
 * or appends the items and tells the layout whether more pages remain. MMKV supplies the viewed
 * user id and the last-shown user id, and every request subscription is kept so onDestroy can
 * cancel it.
 */
package com.lormezo.college.fragment.home;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.result.OtherLoreResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherLoreFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.rcv_other_lore)
    RecyclerView rcvOtherLore;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Default MMKV store, read for "OTHER_USERID" and read and written for "COURSE_LAST_USERID".
     */
    private MMKV mmkv;
    /**
     * Data list given to the adapter; page-1 results refill it, and onItemClick reads items from
     * it by adapter position.
     */
    private List<OtherLoreResult.ListBean> lores;
    private BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder> adapter;
    /**
     * One entry is added per request and never removed here; onDestroy cancels every entry.
     */
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();   //网络请求
    /**
     * Page index sent to the server, starting at 1; page 1 means the response replaces the list
     * instead of being appended.
     */
    private int pageNumber = 1;
    /**
     * Sent as the page size, and also compared with the returned count to decide whether another
     * page may exist.
     */
    private int pageSize = 10;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_other_lore, null);
    }

    @Override
    protected void initView(View v) {
        mmkv = MMKV.defaultMMKV();
        lores = new ArrayList<>();
        rcvOtherLore.setLayoutManager(new GridLayoutManager(context, 2));
        // The same drawable serves as placeholder and error image, so a cover that fails to load
        // looks like one still loading.
        final com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().error(R.drawable.error_bg)
                .placeholder(R.drawable.error_bg);
        adapter = new BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder>(R.layout.item_home_other_lore, lores) {
            @Override
            protected void convert(BaseViewHolder helper, OtherLoreResult.ListBean item) {
                // Only the first of the ';'-separated covers is shown, e.g. "a.jpg;b.jpg" loads
                // "a.jpg"; a value with no ';' is loaded whole.
                String[] covers = item.getLateralCover().split(";");
                com.bumptech.glide.Glide.with(context).load(covers[0]).apply(requestOptions)
                        .into((ImageView) helper.getView(R.id.iv_image));
                ((TextView) helper.getView(R.id.tv_title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.tv_sign)).setText(item.getIntroduction());
                ((TextView) helper.getView(R.id.tv_rmk)).setText("喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum()))
                        + "·评论 " + JfUtility.formatNum(Long.parseLong(item.getCommentNum()))
                        + "·播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum())));
                //audio图标显示/隐藏
                ImageView iv_audio = (ImageView) helper.getView(R.id.iv_audio);
                // Visibility is set in both branches because item views are reused; type "2" shows
                // the audio icon and any other type hides it.
                if (item.getType().equals("2")) iv_audio.setVisibility(View.VISIBLE);
                else iv_audio.setVisibility(View.GONE);
            }
        };
        //父Fragment不是MineFragment的时候，设置adapter为空时显示的布局
        if (getParentFragment().getClass() != MineFragment.class) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_other_other_lore_empty, null);
            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(true);
        }
        rcvOtherLore.setAdapter(adapter);
        // Each load-more pull increments pageNumber before loadData runs.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request; if it fails, the number steps back
            // and the next pull asks for the same page.
            pageNumber++;
            loadData();
        });
        adapter.setOnRecyclerViewItemClickListener(this);

        //初始化页面如果存在Other_Userid或者所在Activity是OtherInfoActivity,则加载界面
        if (!TextUtils.isEmpty(mmkv.decodeString("OTHER_USERID")) || getActivity().getClass() == OtherInfoActivity.class)
            refresh();
    }

    @Override
    public void initData() {

    }

    /*
     * 刷新数据
     */
    public void refresh() {
        // The list is emptied and pageNumber reset before the request, so the callback takes the
        // page-1 branch and replaces the data.
        if (lores != null) {
            lores.clear();
            adapter.notifyDataSetChanged();
            pageNumber = 1;
            loadData();
        }
    }

    /*
     * 请求网络获取数据
     */
    private void loadData() {
        // Classes are compared exactly, so a subclass of either parent matches neither branch, and
        // any other parent sends no request.
        if (getParentFragment().getClass() == OtherHomepageFragment.class) {
            loadHisKnowledge();
        } else if (getParentFragment().getClass() == MineFragment.class) {
            loadPersonalKnowledge();
        }
    }

    /*
     * 请求网络，加载他人知识列表
     */
    private void loadHisKnowledge() {
        // The body becomes {"comm": ..., "page": {"pageNumber": n, "pageSize": 10}, "otherUid":
        // id}, serialized with Gson and sent as the "data" parameter.
        Map<String, Object> commParams = new HashMap<>();
        commParams.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);
        commParams.put("page", pageParams);
        commParams.put("otherUid", mmkv.decodeString("OTHER_USERID"));

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("recommendca/hisKnowledge")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(commParams))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherLoreResult>() {
                    @Override
                    public void onSuccess(OtherLoreResult otherLoreResults) {
                        handleResult(otherLoreResults);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Steps the page back so the next pull requests the failed page again;
                        // page 1 is never decremented below 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    private void handleResult(OtherLoreResult otherLoreResults) {
                        // A null result leaves the list and the layout state unchanged.
                        if (otherLoreResults != null) {
                            List<OtherLoreResult.ListBean> loreResults = otherLoreResults.getList();
                            if (pageNumber == 1) {
                                lores.clear();
                                lores.addAll(loreResults);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addData(loreResults);
                            }
                            refreshLayout.finishRefresh(500, true);
                            // More data is assumed only when a full page arrived and the total is
                            // not reached; with total 25, pages bring 10, 10 and 5 items, so the
                            // third call sees 5 != 10 and marks no more data; with total 20, the
                            // second page makes lores.size() equal 20 and also ends loading.
                            if (loreResults.size() == pageSize && lores.size() != otherLoreResults.getTotal()) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(500, true, false);
                            } else refreshLayout.finishLoadMore(500, true, true);
                            // Runs after the data is in place, so a user change jumps to the top
                            // of the new list.
                            scrollToTopIfChanged();
                        }
                    }
                });
        disposables.add(disposable);
    }

    /*
     * 请求网络，加载个人的知识数据
     */
    private void loadPersonalKnowledge() {
        // Same request as loadHisKnowledge but without "otherUid", sent to the personal endpoint.
        Map<String, Object> commParams = new HashMap<>();
        commParams.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);
        commParams.put("page", pageParams);

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("usera/personalKnowledge")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(commParams))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherLoreResult>() {
                    @Override
                    public void onSuccess(OtherLoreResult otherLoreResults) {
                        handleResult(otherLoreResults);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    private void handleResult(OtherLoreResult otherLoreResults) {
                        // Same page-1-replace / append rule and the same more-data test as the
                        // other request, applied to the current user's items.
                        List<OtherLoreResult.ListBean> loreResults = otherLoreResults.getList();
                        if (pageNumber == 1) {
                            lores.clear();
                            lores.addAll(loreResults);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(loreResults);
                        }
                        refreshLayout.finishRefresh(500, true);
                        if (loreResults.size() == pageSize && lores.size() != otherLoreResults.getTotal()) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else refreshLayout.finishLoadMore(500, true, true);
                        scrollToTopIfChanged();
                    }
                });
        disposables.add(disposable);
    }

    /*
     * 如果加载的不是同一用户的数据，显示内容返回第一条数据顶端显示
     */
    private void scrollToTopIfChanged() {
        //上次显示的userid与当前的userid不同，则列表回到顶部
        if (!mmkv.decodeString("COURSE_LAST_USERID", "").equals(mmkv.decodeString("OTHER_USERID")))
            rcvOtherLore.scrollToPosition(0);
        // Written after the comparison, so the next load compares against the user shown now.
        mmkv.encode("COURSE_LAST_USERID", mmkv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The item's kid is passed under the key "loreId" and its bid under "bid" to the detail
        // screen.
        bundle.putString("loreId", lores.get(position).getKid());
        bundle.putString("bid", lores.get(position).getBid());
        navigateTo(LoreDetailActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels finished and pending requests alike, so no callback runs after the fragment is
        // destroyed.
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

}
