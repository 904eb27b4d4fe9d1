/*
 * Shows a paged list of knowledge services, each with a cover and a name, and opens a chapter
 * screen for the tapped item. createView inflates the layout. initView builds the adapter and
 * attaches the refresh and click listeners. initData asks for page 1. requestPage's callback
 * replaces rows on page 1, appends them otherwise, and decides from the row count and the total
 * pages whether more can load. Each request's Disposable is kept so that onDestroy can cancel it.
 */
package com.lormezo.college.fragment.find;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.SeriesChapterActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.FindServiceResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends BaseFragment {

    @BindView(R.id.rv_service)
    RecyclerView rvService;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;


    private BaseQuickAdapter<FindServiceResult.ListBean, BaseViewHolder> adapter;
    /**
     * Gets one entry for each request sent and is only read in onDestroy.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * The next page to ask for, counted from 1, and its size.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        // Sends page 1, which leaves the next page at 2.
        requestPage(page++, pageSize);
    }

    @Override
    public View createView(LayoutInflater inflateView) {
        // The layout is inflated with no parent, and the root view is returned as it is.
        View view = inflateView.inflate(R.layout.fragment_service, null);

        return view;
    }

    @Override
    protected void initView(View view) {
        rvService.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows start with no data. Each row loads the item's cover with Glide and shows its name
        // as the title.
        adapter = new BaseQuickAdapter<FindServiceResult.ListBean, BaseViewHolder>(R.layout.item_find_service,null) {
            @Override
            protected void convert(BaseViewHolder helper, FindServiceResult.ListBean item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, FindServiceResult.ListBean item){
                Glide.with(getActivity())
                        .load(item.getCover())
                        .into((ImageView) helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_title,item.getKnowName());
            }
        };
        rvService.setAdapter(adapter);
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the current next page, for example 3, and moves the field to 4.
                requestPage(page++,pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts the paging by sending page 1 and leaving the field at 2.
                page = 1;
                requestPage(page++,pageSize);
            }
        });

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            FindServiceResult.ListBean content = (FindServiceResult.ListBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("kid",content.getKid());
            bundle.putString("title",content.getKnowName());
            // The chapter screen gets the item's kid, and its name as the title.
            navigateTo(SeriesChapterActivity.class,bundle);
        });

    }



    /**
     * The parameters shadow the fields: page is the page being fetched, while
     * ServiceFragment.this.page is the next one. The body is Gson JSON of the common map plus
     * {"pageNumber", "pageSize"}, sent as the "data" form value with caching off.
     */
    private void requestPage(final int page, final int pageSize) {
        Map<String, Object> page1 = new HashMap<>();
        page1.put("pageNumber",page);
        page1.put("pageSize",pageSize);
        Map<String, Object> data = new HashMap<>();
        data.put("comm", JfUtility.getCommMap((getActivity())));
        data.put("page",page1);

        Disposable disposable = EasyHttp.post("precommendca/getKnowledge")
                .baseUrl("https://service.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(data)).execute(new SimpleCallBack<FindServiceResult>() {

                    @Override
                    public void onSuccess(FindServiceResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors move the counter back and stop the indicators; no message is
                        // shown.
                        if (ServiceFragment.this.page == page + 1) {
                            // For example, a failed page 2 left the field at 3. Since 3 == 2 + 1,
                            // the field returns to 2, so the next load-more retries page 2.
                            ServiceFragment.this.page = page;
                        }
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();
                    }

                    public void handleResult(FindServiceResult result){
                        List<FindServiceResult.ListBean> list = result.getList();
                        // The list goes to the adapter without an emptiness check, so an empty
                        // page 1 clears the rows. Later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        smartrefreshlayout.finishRefresh();
                        // a full page and more pages left: allow loading more
                        if (list.size() >= pageSize && page < result.getPages()) {
                            // More pages remain only when a full page came back and this is not
                            // the last page. With pageSize 10 and 5 pages, page 2 with 10 rows
                            // takes this branch, while 7 rows or page 5 takes the no-more-data
                            // branch.
                            smartrefreshlayout.resetNoMoreData();
                            smartrefreshlayout.finishLoadMore();
                        } else {
                            smartrefreshlayout.finishLoadMoreWithNoMoreData();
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
