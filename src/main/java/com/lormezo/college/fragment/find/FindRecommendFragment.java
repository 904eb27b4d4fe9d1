/*
 * Shows a paged two-column grid of knowledge items, topped by an optional image banner, with
 * pull-to-refresh and load-more. loadData starts the banner request and the first page request,
 * then installs the item-click and refresh listeners. Responses arrive through EasyHttp callbacks
 * that fill the adapter. The pageNumber field holds the next page to ask for: each request passes
 * the current value and increments it, refresh resets it to 1, and a failed request can roll it
 * back. Every request is recorded so onDestroy can cancel them.
 */
package com.lormezo.college.fragment.find;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.LoreApplyActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.GlobalWebActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.base.BaseFragment2;
import com.lormezo.college.result.FindBannnerListResult;
import com.lormezo.college.result.FindLoreListResult;
import com.lormezo.college.result.LinkResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 推举
 * </pre>
 */

public class FindRecommendFragment extends BaseFragment2 {

    /**
     * Every banner and page request is added here and cancelled in onDestroy; entries are never
     * removed, so the list grows with each load.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Next page number to request, 1-based; each caller reads and increments it in the same
     * expression.
     */
    int pageNumber = 1;
    /**
     * Rows per page sent to the server.
     */
    int pageSize = 10;
    private List<String> bannerImages;
    Banner banner;
    /**
     * Created with no initial data; pages arrive through setNewData and addData, and the banner is
     * inserted as a header view.
     */
    private BaseQuickAdapter<FindLoreListResult.ResultDataBean, BaseViewHolder> adapter;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_recommend;
    }

    @Override
    protected void initView() {
        bannerImages = new ArrayList<>();

        // Two items per row.
        rvRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Round avatar; the same image is the placeholder and the fallback on error.
        // DiskCacheStrategy.RESOURCE caches the decoded, transformed result rather than the
        // original download.
        final com.bumptech.glide.request.RequestOptions mHeadImageOption = new com.bumptech.glide.request.RequestOptions()
                .circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
        // Cover images use the same caching but no shape transform.
        final com.bumptech.glide.request.RequestOptions mCoverOption = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.error_bg)
                .error(R.drawable.error_bg);
        adapter = new BaseQuickAdapter<FindLoreListResult.ResultDataBean,
                BaseViewHolder>(R.layout.item_find_knowhow_recommend, null) {
            @Override
            protected void convert(BaseViewHolder helper, FindLoreListResult.ResultDataBean item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // The watch count arrives as a string and is parsed to a long before formatting; a
                // null or non-numeric value makes Long.parseLong throw.
                helper.setText(R.id.tv_volume, JfUtility.formatNum(Long.parseLong(item.getWatchNum())));
                helper.setText(R.id.tv_nickname, item.getTeacherName());
                Glide.with(context)
                        .load(item.getTeacherHeadImage())
                        .apply(mHeadImageOption)
                        .into((ImageView) helper.getView(R.id.iv_head));
                // 封面取第一张
                String verticalCover = item.getVerticalCover();
                // verticalCover is a semicolon-separated list. For "a.jpg; b.jpg" split gives
                // ["a.jpg", " b.jpg"], and the first entry, trimmed, becomes the cover; a null
                // value would throw here.
                String[] split = verticalCover.split(";");
                String coverUrl = split[0].trim();
                Glide.with(getActivity()).load(coverUrl).apply(mCoverOption).into((ImageView) helper.getView(R.id.iv_cover));
            }
        };
        rvRecommend.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The banner and first-page requests run independently; neither waits for the other.
        loadBanners();
        // Passes 1 and leaves the field at 2, ready for the first load-more.
        loadPage(pageNumber++,pageSize);
        setListeners();
    }

    private void setListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's data list; the item's kid and bid go to the detail
            // screen as loreId and bid.
            FindLoreListResult.ResultDataBean item = (FindLoreListResult.ResultDataBean) FindRecommendFragment.this.adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("loreId", item.getKid());
            bundle.putString("bid", item.getBid());
            navigateTo(LoreDetailActivity.class, bundle);
        });

        // 刷新与加载
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1, so the response replaces the list rather than
                // appending; the field ends at 2.
                pageNumber = 1;
                loadPage(pageNumber++, pageSize);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Loading more asks for the next page. If the request fails, the counter is moved
                // back so the failed page is requested again next time.
                loadPage(pageNumber++, pageSize);
            }

        });
    }

    /**
     * Lets the banner load its images through Glide; using the application context ties the load
     * to the application rather than to one screen's lifecycle.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Set before loading so the placeholder is cropped the same way as the final image.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //Glide 加载图片
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.error_bg).error(R.drawable.error_bg))
                    .into(imageView);

        }
    }

    /**
     * 加载banner数据
     */
    private void loadBanners() {
        // The request body is one form field named data holding JSON, here only the shared comm
        // block, e.g. {"comm": {...}}.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));

        // NO_CACHE sends every call to the network; the returned Disposable is kept so the call
        // can be cancelled.
        Disposable request = EasyHttp
                .post("discoverca/queryBannerList")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindBannnerListResult>() {
                    @Override
                    public void onSuccess(final FindBannnerListResult result) {
                        showBanners(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed banner load only shows the message; the grid still loads, just
                        // without a header.
                        showToast(e.getMessage());
                    }

                    public void showBanners(final FindBannnerListResult result) {
                        // Rebuilt on every response so banner positions line up with
                        // result.getResultData(), which the click handler indexes directly.
                        bannerImages.clear();
                        for (FindBannnerListResult.ResultDataBean data : result.getResultData()) {
                            bannerImages.add(data.getImage());
                        }
                        // No header is added when the server returns no banners.
                        if (bannerImages.size() != 0) {
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner, null);
                            banner = (Banner) view.findViewById(R.id.banner);
                            // The banner lives in a header view, so it scrolls away with the grid.
                            adapter.addHeaderView(view);
                            // Images rotate every 5000 ms; start() comes last, after images,
                            // loader and click listener are set.
                            banner.setImages(bannerImages)
                                    .setImageLoader(new GlideImageLoader())
                                    //设置轮播时间
                                    .setDelayTime(5000)
                                    //设置指示器位置
                                    .setIndicatorGravity(7)
                                    .setOnBannerListener(position -> {
                                        if (bannerImages.size() != 0) {
                                            Bundle bundle = new Bundle();
                                            // Each banner's type picks the target screen, and its
                                            // link field supplies the argument. Type 2 opens video
                                            // playback with vid, 3 a user profile with uid, 5 a
                                            // web page with url, 6 the apply screen with no
                                            // argument, and 7 offline detail with kid. Type 1 and
                                            // any unlisted type do nothing on tap.
                                            switch (result.getResultData().get(position).getType()) {
                                                case "1":
                                                    break;
                                                case "2":
                                                    bundle.putString("vid", result.getResultData().get(position).getLink());
                                                    navigateTo(SvideoPlayActivity.class, bundle);
                                                    break;
                                                case "3":
                                                    bundle.putString("uid", result.getResultData().get(position).getLink());
                                                    navigateTo(OtherInfoActivity.class, bundle);
                                                    break;
                                                case "4":
                                                    // For type 4 the link is itself JSON, parsed into
                                                    // LinkResult to get kid and bid; malformed JSON
                                                    // makes Gson throw.
                                                    LinkResult linkResult = new Gson().fromJson(result.getResultData().get(position).getLink(), LinkResult.class);
                                                    bundle.putString("loreId", linkResult.getKid());
                                                    bundle.putString("bid", linkResult.getBid());
                                                    navigateTo(LoreDetailActivity.class, bundle);
                                                    break;
                                                case "5":
                                                    bundle.putString("url", result.getResultData().get(position).getLink());
                                                    navigateTo(GlobalWebActivity.class, bundle);
                                                    break;
                                                case "6":
                                                    navigateTo(LoreApplyActivity.class);
                                                    break;
                                                case "7":
                                                    bundle.putString("kid", result.getResultData().get(position).getLink());
                                                    navigateTo(OfflineDetailActivity.class, bundle);
                                                    break;
                                            }
                                        }
                                    })
                                    .start();
                        }
                    }
                });
        requests.add(request);
    }


    /**
     * 加载某页知识数据
     *
     * @param pageNumber 页码
     * @param pageSize   每页条数
     */
    public void loadPage(final int pageNumber, int pageSize) {
        //封装分页参数
        Map<String, Object> page = new HashMap<>();
        // Page numbers are 1-based; the reply also reports the total page count, which is used
        // below to stop load-more.
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);

        // Final body shape: {"comm": ..., "page": {"pageNumber": n, "pageSize": 10}}, sent as JSON
        // in the data field.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("page", page);

        Disposable request = EasyHttp
                .post("discoverca/knowledgeSelection")
                .baseUrl("https://www.server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindLoreListResult>() {
                    @Override
                    public void onSuccess(FindLoreListResult result) {
                        showLoreList(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Rolls the field back only when nothing has advanced it since this
                        // request. If page 3 was requested the field is 4, so it returns to 3. If
                        // a refresh or another load has moved it, it is left alone.
                        if (FindRecommendFragment.this.pageNumber == pageNumber + 1) {
                            FindRecommendFragment.this.pageNumber = pageNumber;
                        }
                        // Both indicators are stopped, since the callback does not know which
                        // gesture started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    // Inside the callbacks pageNumber is loadPage's final parameter, the page this
                    // response answers, not the field.
                    public void showLoreList(FindLoreListResult result) {
                        List<FindLoreListResult.ResultDataBean> details = result.getResultData();
                        if (details != null && details.size() > 0) {
                            // Page 1 replaces the list (first load or refresh), and later pages
                            // append; an empty page leaves the existing list untouched.
                            if (pageNumber == 1) {
                                adapter.setNewData(details);
                            } else {
                                adapter.addData(details);
                            }
                        }
                        // 刷新完成
                        refreshLayout.finishRefresh();
                        // 停止加载数据或设置为可再次加载
                        if (details == null || details.size() == 0 || pageNumber >= result.getPages()) {
                            // 加载完毕
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // Reached when this page is not the last: with pages = 3, after page 1
                            // or 2, while page 3 or an empty page takes the no-more-data branch.
                            // resetNoMoreData clears an earlier no-more-data state, as after a
                            // refresh.
                            refreshLayout.resetNoMoreData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
        requests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every recorded request, finished or not, so pending responses are not delivered
        // after destruction.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
