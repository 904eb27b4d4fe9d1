/*
 * Shows the chapters for one knowledge id as a three-column grid of covers and names. The chapters
 * are loaded page by page from a POST endpoint, and a tap opens ChapterSectionActivity. The
 * activity takes "kid" and "title" from its intent extras, binds the adapter, then requests page
 * 1; the refresh layout's listener asks for page 1 again on pull-down and for the next page on
 * load-more. pageNumber holds the next page to ask for: it moves forward as each request is sent
 * and is set back to the page that failed on error. Each request is kept in requests and cancelled
 * in onDestroy.
 */
package com.lormezo.college.activity.find;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.SeriesChapterResult;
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

public class SeriesChapterActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartrefreshlayout;
    /**
     * Next page to request, counted from 1. Each loadChapters call uses a post-increment, so the
     * old value is sent; after the first load this reads 2.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private BaseQuickAdapter<SeriesChapterResult.ListBean, BaseViewHolder> chapterAdapter;
    /**
     * Handles of the requests that were sent, kept so onDestroy can cancel any still running.
     */
    private List<Disposable> requests = new ArrayList<>();
    private String knowledgeId;
    private String title;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_series_chapter);
    }

    @Override
    public void initView() {
        // getExtras() must not be null here, or this line throws.
        knowledgeId = getIntent().getExtras().getString("kid");
        title = getIntent().getExtras().getString("title");
        tvTitle.setText(title);
    }

    @Override
    public void initViews() {
        rcvData.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with no data; loadChapters supplies the items later through setNewData or
        // addData.
        chapterAdapter = new BaseQuickAdapter<SeriesChapterResult.ListBean, BaseViewHolder>(R.layout.item_series_chapter, null) {
            @Override
            protected void convert(BaseViewHolder helper, SeriesChapterResult.ListBean item) {
                ImageView ivCover = helper.getView(R.id.iv_cover);
                // Covers load through Glide bound to this activity, so the image requests follow
                // its lifecycle.
                Glide.with(SeriesChapterActivity.this).load(item.getVerticalCover()).into(ivCover);
                helper.setText(R.id.tv_title, item.getChapterName());
            }
        };
        rcvData.setAdapter(chapterAdapter);
        // Sends page 1 and leaves pageNumber at 2 for the first load-more.
        loadChapters(pageNumber++, pageSize);
    }

    @Override
    public void initListener() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // Load-more asks for the page after the last one requested; a failed request
                // is asked for again.
                loadChapters(pageNumber++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Pull-down starts over: resetting to 1 makes this call send page 1, and on
                // success that page replaces the list.
                pageNumber = 1;
                loadChapters(pageNumber++, pageSize);
            }
        });
        // Reads the adapter's own data at the tapped position and passes that chapter's kid and
        // cid to ChapterSectionActivity as extras.
        chapterAdapter.setOnItemClickListener((adapter, view, position) -> {
            SeriesChapterResult.ListBean item = (SeriesChapterResult.ListBean) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("kid", item.getKid());
            bundle.putString("cid", item.getCid());
            navigateTo(ChapterSectionActivity.class, bundle);
        });
    }

    /**
     * Builds a JSON body from the common map, the page block and the kid, posts it as the "data"
     * form field with caching off, and records the Disposable. page and size are final copies, so
     * the callback judges the reply by the page it asked for, not by the current pageNumber.
     */
    private void loadChapters(final int page, final int size) {
        final HashMap<String, Object> map_page = new HashMap<>();
        map_page.put("pageNumber", page);
        map_page.put("pageSize", size);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(SeriesChapterActivity.this));
        map.put("page", map_page);
        map.put("kid", knowledgeId);
        Disposable request = EasyHttp.post("precommendca/getKnowledgeChapter").baseUrl("https://api.sample.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map)).execute(new SimpleCallBack<SeriesChapterResult>() {
            @Override
            public void onSuccess(SeriesChapterResult result) {
                List<SeriesChapterResult.ListBean> list = result.getList();
                // Page 1 replaces the whole list, whether it came from the first load or from a
                // refresh; any later page is appended.
                if (page == 1) {
                    chapterAdapter.setNewData(list);
                } else {
                    chapterAdapter.addData(list);
                }
                // Called on every success, so a spinner from either refresh or load-more stops.
                smartrefreshlayout.finishRefresh();
                // Load-more ends once a page comes back short or the server's page count is
                // reached. For example, with size 10, seven items on page 3 end it, and so does a
                // full page 5 when getPages() is 5.
                if (list.size() < size || page >= result.getPages()) {
                    smartrefreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    // resetNoMoreData opens load-more again after a refresh that follows an
                    // earlier end of data.
                    smartrefreshlayout.resetNoMoreData();
                    smartrefreshlayout.finishLoadMore();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Sets pageNumber to the failed page rather than the one after it. For example, if
                // page 3 fails, pageNumber goes from 4 back to 3.
                pageNumber = page;
                smartrefreshlayout.finishRefresh();
                smartrefreshlayout.finishLoadMore();
            }
        });
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each recorded request so that no reply reaches the adapter or the refresh layout
        // after destruction.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
