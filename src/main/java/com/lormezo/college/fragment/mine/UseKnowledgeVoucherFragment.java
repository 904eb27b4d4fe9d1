/*
 * Shows, in a two-column grid, the course items that come back for a voucher, and loads them page
 * by page from the queryKnowledgeByCoupon endpoint using the type and aid taken from the fragment
 * arguments. initData asks for the first page. After that, the refresh/load-more listener either
 * starts again at page 1 or asks for the next page. Each response replaces or appends the adapter
 * rows and tells the SmartRefreshLayout whether more pages remain. Tapping a row opens
 * LoreDetailActivity for that item, and onDestroy cancels every request that was started.
 */
package com.lormezo.college.fragment.mine;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.lormezo.college.result.UseVoucherResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc    使用课程券-课程fragment
 */
public class UseKnowledgeVoucherFragment extends BaseFragment {
    @BindView(R.id.rv_selected_knowledge)
    RecyclerView rvSelectedKnowledge;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;
    /**
     * Every request started by loadData is added here so onDestroy can cancel it; nothing ever
     * removes an entry.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Holds the next page number to request: each load passes the current value and then
     * increments it, so after the first load the field is 2.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Copied from the fragment arguments in initData and sent unchanged in every request body,
     * together with aid.
     */
    private String type;
    private String aid;
    private BaseQuickAdapter<UseVoucherResult.BeatPageBean.ListBean, BaseViewHolder> adapter;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Requires getArguments() to be non-null; "type" and "aid" are read as plain strings and
        // go straight into the request.
        type = arguments.getString("type");
        aid = arguments.getString("aid");
        // The post-increment sends page 1 and leaves the field at 2 for the first load-more.
        loadData(currentPage++, pageSize);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_use_knowledge_vouchs, null);
    }

    @Override
    protected void initView(View view) {
        // Two columns, so each pair of items fills one grid row.
        rvSelectedKnowledge.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter =
                new BaseQuickAdapter<UseVoucherResult.BeatPageBean.ListBean, BaseViewHolder>(R.layout.item_lore, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, UseVoucherResult.BeatPageBean.ListBean item) {
                        bindItem(helper, item);
                    }

                    protected void bindItem(BaseViewHolder helper, UseVoucherResult.BeatPageBean.ListBean item) {
                        // The cover field can hold several URLs separated by ';'; only the first
                        // is loaded, and it is trimmed, so " a.jpg;b.jpg" loads "a.jpg".
                        String url = item.getLateralCover().split(";")[0];
                        Glide.with(getActivity()).load(url.trim()).into((ImageView) helper.getView(R.id.iv_image));
                        helper.setText(R.id.tv_title, item.getTitle());
                        helper.setText(R.id.tv_rmk, item.getIntroduction());
                        // The three counters arrive as strings and must parse as longs; each one
                        // is shortened by JfUtility.formatNum and the three are joined with " · ".
                        String content = "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) + " · " +
                                "评论 " + JfUtility.formatNum(Long.parseLong(item.getCommentNum())) + " · " +
                                "播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                        helper.setText(R.id.tv_rmk2, content);
                        helper.setText(R.id.tv_rmk2,content);
                        TextView tvAudio = (TextView) helper.getView(R.id.tv_audio);
                        // The audio badge is hidden only when type is "1" and shown for any other
                        // value; equals is called on the value, so type must be non-null.
                        if (item.getType().equals("1")) {
                            tvAudio.setVisibility(View.GONE);
                        } else {
                            tvAudio.setVisibility(View.VISIBLE);
                        }
                        ImageView ivLike = (ImageView) helper.getView(R.id.iv_like);
                        // A praise value of "1" shows the selected like icon, and anything else
                        // shows the normal one; praise must be non-null.
                        if (item.getPraise().equals("1")) {
                            ivLike.setImageResource(R.drawable.btn_like_select);
                        } else {
                            ivLike.setImageResource(R.drawable.btn_loredetail_like_normal);
                        }

                    }
                };
        rvSelectedKnowledge.setAdapter(adapter);
        // Runs after the adapter is built, because setListeners registers the item click listener
        // on that adapter.
        setListeners();
    }

    private void setListeners() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the field's current value as the page and then advances it; for example,
                // with the field at 2 this asks for page 2 and leaves 3.
                loadData(currentPage++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging, so the next call asks for page 1 and leaves the field
                // at 2, as initData does.
                currentPage = 1;
                loadData(currentPage++, pageSize);
            }
        });
        adapter.setOnItemClickListener((quickAdapter, v, p) -> {
                    // Looks up the tapped row by its position in the adapter's current data list.
                    UseVoucherResult.BeatPageBean.ListBean item = (UseVoucherResult.BeatPageBean.ListBean) quickAdapter.getData().get(p);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the item's kid under the key "loreId" and its bid
                    // under "bid".
                    bundle.putString("loreId", item.getKid());
                    bundle.putString("bid", item.getBid());
                    navigateTo(LoreDetailActivity.class, bundle);

                }

        );
    }

    /**
     * These parameters shadow the fields, so inside the callbacks currentPage is the page this
     * request asked for, not the field's value when the response arrives.
     */
    private void loadData(int currentPage, int pageSize) {
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", currentPage);
        page.put("pageSize", pageSize);
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("page", page);
        map.put("type", type);
        map.put("aid", aid);
        // The whole body goes as one "data" form parameter holding the JSON of comm, page
        // {pageNumber, pageSize}, type and aid; NO_CACHE makes every call go to the network.
        com.zhouyou.http.request.PostRequest request = (com.zhouyou.http.request.PostRequest) EasyHttp.post("knowledgea/queryKnowledgeByCoupon")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map));
        Disposable disposable = request.execute(new SimpleCallBack<UseVoucherResult>() {
            @Override
            public void onSuccess(UseVoucherResult result) {
                handleResult(result);
            }

            @Override
            public void onError(ApiException e) {
                // The field is moved back to this request's page, so the next load asks for the
                // failed page again.
                UseKnowledgeVoucherFragment.this.currentPage = currentPage;
                showToast(e.getMessage());
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }

            public void handleResult(UseVoucherResult result) {
                UseVoucherResult.BeatPageBean beatPageBean = result.getBeatPage();
                // The refresh spinner is stopped before either branch, so it ends whether or not
                // rows came back.
                smartrefreshlayout.finishRefresh();
                // A null page, a null list or an empty list is handled the same as reaching the
                // last page, and for page 1 it also clears the rows shown.
                if (beatPageBean != null && beatPageBean.getList() != null && beatPageBean.getList().size() > 0) {
                    List<UseVoucherResult.BeatPageBean.ListBean> mDatas = beatPageBean.getList();
                    // Page 1 (the first load or a refresh) replaces all rows, and later pages are
                    // appended after them.
                    if (currentPage == 1) {
                        adapter.setNewData(mDatas);
                    } else {
                        adapter.addData(mDatas);
                    }
                    // Compares the requested page with the total the server reports; for example,
                    // with pages = 3, a response to page 3 marks the list as finished, while page
                    // 2 keeps load-more open.
                    if (currentPage >= beatPageBean.getPages()) {
                        smartrefreshlayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Clears an earlier no-more-data state, for example after a refresh that
                        // follows reaching the end, so load-more works again.
                        smartrefreshlayout.resetNoMoreData();
                        smartrefreshlayout.finishLoadMore();
                    }

                } else {
                    if (currentPage == 1) {
                        adapter.setNewData(new ArrayList<>());
                    }
                    smartrefreshlayout.finishLoadMoreWithNoMoreData();
                }

            }
        });
        // Kept even after the request completes, because the list is only read in onDestroy.
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each stored request is cancelled, whether it has finished or is still pending.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
