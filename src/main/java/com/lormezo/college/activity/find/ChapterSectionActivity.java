/*
 * Shows a two-column, paged grid of items for the pair of ids passed in the launching intent, and
 * opens LoreDetailActivity when an item is tapped. initView reads the ids and builds the adapter,
 * initData requests the first page, and the refresh layout's listeners request later pages or
 * start over from page 1. Every request goes through loadPage, whose callback either replaces or
 * appends the adapter data and sets the refresh layout's no-more-data state. The field page holds
 * the next page number to ask for. Each request's disposable is kept so onDestroy can cancel it.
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
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.ChapterSectionResult;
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
import java.util.Map;

public class ChapterSectionActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartrefreshlayout;

    /**
     * Created in initView with no data; loadPage fills it with setNewData or addData.
     */
    private BaseQuickAdapter<ChapterSectionResult.ListBean, BaseViewHolder> adapter;
    private String knowledgeId;
    private String chapterId;
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Next page to request: each call site passes page++, so the request gets the current value
     * and the field moves one ahead, e.g. initData sends 1 and leaves 2.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chapter_section);
    }

    @Override
    public void initView() {
        // The intent must carry extras with the keys kid and cid; both are sent with every page
        // request.
        knowledgeId = getIntent().getExtras().getString("kid");
        chapterId = getIntent().getExtras().getString("cid");

        rcvData.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BaseQuickAdapter<ChapterSectionResult.ListBean, BaseViewHolder>(R.layout.item_lore, null) {
            @Override
            protected void convert(BaseViewHolder helper, ChapterSectionResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, ChapterSectionResult.ListBean item) {
                // Only the first entry of a semicolon-separated cover list is loaded, e.g. "
                // a.jpg;b.jpg" yields "a.jpg" after trim.
                String url = item.getLateralCover().split(";")[0];
                Glide.with(ChapterSectionActivity.this).load(url.trim()).into((ImageView) helper.getView(R.id.iv_image));

                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_rmk, item.getIntroduction());

                // Each count must be a decimal string that parses as a long before
                // JfUtility.formatNum formats it.
                String rmk2 = "喜欢 " + JfUtility.formatNum(Long.parseLong(item.getPraiseNum())) + " · 评论 " +
                        JfUtility.formatNum(Long.parseLong(item.getCommentNum())) + " · 播放 " + JfUtility.formatNum(Long.parseLong(item.getWatchNum()));
                helper.setText(R.id.tv_rmk2, rmk2);

                helper.setText(R.id.tv_rmk2, rmk2);

                TextView tvAudio = helper.getView(R.id.tv_audio);
                // Type "1" hides the audio badge and any other value shows it, so a recycled row
                // is reset either way.
                if (item.getType().equals("1")) {
                    tvAudio.setVisibility(View.GONE);
                } else {
                    tvAudio.setVisibility(View.VISIBLE);
                }

                ImageView ivLike = helper.getView(R.id.iv_like);
                // Praise "1" sets the selected like icon; any other value sets the normal one.
                if (item.getPraise().equals("1")) {
                    ivLike.setImageResource(R.drawable.btn_like_select);
                } else {
                    ivLike.setImageResource(R.drawable.btn_loredetail_like_normal);
                }
            }
        };
        rcvData.setAdapter(adapter);
    }


    @Override
    public void initData() {
        loadPage(page++, pageSize);
    }

    @Override
    public void initListener() {
        smartrefreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(page++, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets the counter so the request below asks for page 1, which replaces
                // the data, and leaves page at 2.
                page = 1;
                loadPage(page++, pageSize);
            }
        });

        // The clicked item's kid and bid go to LoreDetailActivity under the keys loreId and bid.
        adapter.setOnItemClickListener((adapter, view, position) -> {
                ChapterSectionResult.ListBean listBean = ((ChapterSectionResult.ListBean) adapter.getData().get(position));
            Bundle bundle = new Bundle();
            bundle.putString("loreId", listBean.getKid());
            bundle.putString("bid", listBean.getBid());
            navigateTo(LoreDetailActivity.class, bundle);
        });
    }


    /**
     * The parameter page shadows the field, so the callbacks below see the page this request asked
     * for even after the field has moved on.
     */
    private void loadPage(int page, int pageSize) {

        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", page);
        params.put("pageSize", pageSize);

        // The body has the keys comm, page (holding pageNumber and pageSize), kid and cid, and is
        // serialized with Gson into the single form parameter data, with caching turned off.
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("comm", JfUtility.getCommMap(this));
        newMap.put("page", params);
        newMap.put("kid", knowledgeId);
        newMap.put("cid", chapterId);

        Disposable disposable = EasyHttp.post("precommendca/getKnowledgeBeat")
                 .baseUrl("https://api.service.example/knowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(newMap))
                .execute(new SimpleCallBack<ChapterSectionResult>() {
                    @Override
                    public void onSuccess(ChapterSectionResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Rolls the counter back only if no other request has advanced it since. A
                        // failed page 3 left the field at 4, so it returns to 3 and the next
                        // load-more retries page 3.
                        if (ChapterSectionActivity.this.page == page + 1) {
                            ChapterSectionActivity.this.page = page;
                        }
                        // Both calls are made because the failed request may have come from either
                        // a refresh or a load-more.
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();

                    }

                    public void handleResult(ChapterSectionResult result) {
                        List<ChapterSectionResult.ListBean> list = result.getList();
                        // Page 1 replaces the grid's data; any later page is appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        smartrefreshlayout.finishRefresh();

                        // More data is offered only after a full page that is below the server's
                        // page count, e.g. with pages 3 the third page ends loading even when it
                        // holds 10 items.
                        if (list.size() >= pageSize && page < result.getPages()) {
                            smartrefreshlayout.resetNoMoreData();
                            smartrefreshlayout.finishLoadMore();
                        } else {
                            smartrefreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
        // Each request is kept for cancellation, and this list only grows while the activity
        // lives.
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this activity started, including ones that have already finished.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
