/*
 * Builds the home screen of a course list. A header holds an image carousel and a scrolling
 * announcement strip, and the search bar above it fades in as the list scrolls. initView sets up
 * the adapter, the header and the pull-to-refresh footer and header. initData, and each
 * pull-to-refresh, resets pageNumber to 1 and fires three independent requests: loadBanner,
 * loadAnnouncements and loadCourses. Load-more only calls loadCourses with the next page. Every
 * request's Disposable is kept in disposables so that onDestroyView can cancel it. Each success
 * callback rebuilds its own slice of the shared lists and views.
 */
package com.lormezo.college.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.GlobalWebActivity;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.HomeAnnouncementResult;
import com.lormezo.college.result.HomeCourseResult;
import com.lormezo.college.result.HomeRotationResult;
import com.lormezo.college.utils.ColorShades;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the adapter's item click listener, so taps on course rows arrive in
 * onItemClick.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.view_Line)
    View viewLine;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    /**
     * Running total of vertical scroll in pixels, summed from each onScrolled dy. It drives the
     * search-bar fade.
     */
    private int scrollY = 0;

    /**
     * Carousel height, measured once after the first layout. It is the scroll distance over which
     * the search bar goes from transparent to opaque.
     */
    private int bannerHeight;
    /**
     * Grows by one entry per request and is never trimmed here. onDestroyView cancels every entry
     * it holds.
     */
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();//网络请求容器
    private Banner banner;
    /**
     * Image URLs in the same order as bannerList, so a carousel position indexes both lists.
     */
    private List<String> bannerImages;
    private List<CharSequence> marqueeTexts;
    private BaseQuickAdapter<HomeCourseResult.DataListBean, BaseViewHolder> adapter;
    private List<HomeCourseResult.DataListBean> courseList;
    /**
     * Page requested by loadCourses. It is 1 for a fresh load and is bumped by load-more.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private MarqueeView marqueeView;
    private LinearLayout announcementLayout;
    /**
     * Last announcement response. The marquee click handler looks up the tapped entry by position
     * in it.
     */
    private HomeAnnouncementResult announcement;
    private com.bumptech.glide.request.RequestOptions placeholderOptions;
    /**
     * Carousel entries from the last banner response. The banner click handler reads the link type
     * and target from it.
     */
    private List<HomeRotationResult.ListBean> bannerList;

    /**
     * Opens the course screen for the row at position, passing that course's curriculum id as the
     * "id" extra.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        intent.putExtra("id", courseList.get(position).getCurriulumId());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Cancels every request started during this view's life, so no callback runs against views
        // that are gone.
        super.onDestroyView();
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void initData() {
        // Built before any request, because convert applies these options when each row's cover
        // image is bound.
        placeholderOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.placeholder250_180)
                .error(R.drawable.placeholder250_180);
        // A fresh load always starts from the first page, so the course success callback replaces
        // the list instead of appending.
        pageNumber = 1;
        loadBanner();
        loadAnnouncements();
        loadCourses();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params come from whoever attaches it.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initView(View view) {
        //上边距
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));
        //课程列表
        courseList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binds one course to a row: star rating, cover, serial badge, exclusive tag, title,
        // learner count, and list and actual prices.
        adapter = new BaseQuickAdapter<HomeCourseResult.DataListBean, BaseViewHolder>(R.layout.item_home_course, courseList) {
            @Override
            protected void convert(BaseViewHolder holder, HomeCourseResult.DataListBean entity) {
                /*评分*/
                RatingBar ratingBar = (RatingBar) holder.getView(R.id.score_dialog_ratingBar);
                // Parses the rating text. A non-numeric value makes Float.parseFloat throw
                // NumberFormatException.
                float mrk = Float.parseFloat(entity.getStars());
                // Caps the rating at 5, so the star count below never exceeds five.
                if (mrk >= 5) {
                    mrk = 5;
                }
                int progress;
                // Chooses how many stars to draw. Whole ratings draw that many stars. A fraction
                // rounds up: 3.5 gives (int)3.5 = 3, plus 1 = 4 stars, and setRating(3.5) fills
                // three and a half of them.
                if (JfUtility.strIsInteger(mrk + "")) {
                    progress = (int) mrk;
                } else if (mrk > (int) mrk) {
                    progress = (int) mrk + 1;
                    if (progress >= 5) {
                        progress = 5;
                    }
                } else {
                    progress = (int) mrk;
                }
                // The star count is set before the rating, so the partial fill is drawn against
                // the rounded-up number of stars.
                ratingBar.setNumStars(progress);
                ratingBar.setRating(mrk);
                com.bumptech.glide.Glide.with(getActivity()).load(entity.getCover())
                        .apply(placeholderOptions)
                        .into((ImageView) holder.getView(R.id.iv_img));
                // Serial "1" shows the corner badge as ongoing and "2" as finished, each with its
                // label turned to 315 degrees. Any other value hides the badge.
                if (entity.getSerial().equals("1")) {
                    holder.setVisible(R.id.rl_left, true);
                    holder.setText(R.id.tv_status, "连载");
                    ((LeanTextView) holder.getView(R.id.tv_status)).setmDegrees(315);
                } else if (entity.getSerial().equals("2")) {
                    holder.setVisible(R.id.rl_left, true);
                    holder.setText(R.id.tv_status, "完结");
                    ((LeanTextView) holder.getView(R.id.tv_status)).setmDegrees(315);
                } else {
                    holder.setVisible(R.id.rl_left, false);
                }
                /*独家*/
                if (entity.getExclusive().equals("1")) {
                    holder.setVisible(R.id.tv_dujia, true);
                } else {
                    holder.setVisible(R.id.tv_dujia, false);
                }
                /*标题*/
                holder.setText(R.id.tv_title, entity.getTitle());
                /*学习人数*/
                holder.setText(R.id.tv_num, entity.getWatchAppuser() + "人在学");
                /*建议价*/
                TextView textView = (TextView) holder.getView(R.id.tv_money_original);
                // Prices come as whole hundredths and are divided by 100, then printed with two
                // decimals: 12900 becomes "¥ 129.00".
                String Allprice = "¥ " + new DecimalFormat("0.00").format(((double) entity.getSuggestPrice() / 100));
                SpannableString spannableString = new SpannableString(Allprice);
                // 中划线
                spannableString.setSpan(new StrikethroughSpan(), 0, Allprice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                /*课程价*/
                holder.setText(R.id.tv_money, "¥ " + new DecimalFormat("0.00").format(((double) entity.getRealityPrice() / 100)));
            }
        };
        // Rows animate each time they are shown, not just the first time, and the empty view can
        // show alongside the header.
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        // Layout shown when the course list has no items.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(true);
        xrData.setAdapter(adapter);
        //头部
        initHeaderView();
        //下拉刷新
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        classicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F);
        classicsHeader.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(classicsHeader);
        //上拉加载
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setDrawableSize(11.0F)
                .setTextSizeTitle(15.0F);
        classicsFooter.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(classicsFooter);
        //刷新监听
        refreshLayout.setOnRefreshListener(layout -> {
            pageNumber = 1;
            loadBanner();
            loadAnnouncements();
            loadCourses();
        });
        //加载监听
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more increments the page before requesting. A failed request steps pageNumber
            // back.
            pageNumber += 1;
            loadCourses();
        });
    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        // The carousel and announcement strip live in this header row, which scrolls with the
        // course list.
        View headerView = getLayoutInflater().inflate(R.layout.item_home_top, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headerView);
        banner = (Banner) headerView.findViewById(R.id.viewPager);
        // The search bar sits outside the list. Tapping it opens the search screen.
        llSearch.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        });
        bannerImages = new ArrayList<>();
        //公告
        announcementLayout = (LinearLayout) headerView.findViewById(R.id.ll_gonggao);
        marqueeView = (MarqueeView) headerView.findViewById(R.id.marquee);
        marqueeTexts = new ArrayList<>();
        // Entries with an empty URL do nothing. Type "2" opens a course with the URL value as its
        // id, and any other type opens the web screen with it.
        marqueeView.setOnItemClickListener((position, textView) -> {
            if (!TextUtils.isEmpty(announcement.getList().get(position).getAnnouncementUrl())) {
                if (announcement.getList().get(position).getAnnouncementType().equals("2")) {
                    Intent intent = new Intent(getActivity(), CourseActivity.class);
                    intent.putExtra("id", announcement.getList().get(position).getAnnouncementUrl());
                    startActivity(intent);
                } else {
                    Intent intent;
                    intent = new Intent(getActivity(), GlobalWebActivity.class);
                    intent.putExtra("id", announcement.getList().get(position).getAnnouncementUrl());
                    startActivity(intent);
                }
            }
        });

        //颜色渐变类
        ColorShades colorShades = new ColorShades();
        // Waits for the first layout so the banner has a real height. The listener removes itself
        // so this runs once, and only then attaches the scroll handler.
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = banner.getHeight();
                xrData.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Summing dy gives the list's total offset from the top, since onScrolled
                        // only reports deltas.
                        scrollY += dy;
                        // At or above the top, the bar is transparent with white search text and
                        // icon, and the divider is hidden.
                        if (scrollY <= 0) {
                            llTop.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            tvSearch.setTextColor(Color.argb(255, 255, 255, 255));
                            ivSearch.setImageResource(R.drawable.search_while);
                            viewLine.setVisibility(View.GONE);
                        } else if (scrollY > 0 && scrollY <= bannerHeight) {
                            // Between the top and the banner height, opacity follows the fraction
                            // scrolled. With bannerHeight 400 and scrollY 100, scale is 0.25 and
                            // alpha is 63, and the text color moves a quarter of the way from
                            // white toward gray.
                            float scale = (float) scrollY / bannerHeight;
                            float alpha = (255 * scale);
                            llTop.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            colorShades.setFromColor("#ffffff")
                                    .setToColor("#8b8b8b")
                                    .setShade(scale);
                            tvSearch.setTextColor(colorShades.generate());
                            ivSearch.setImageResource(R.drawable.search_while);
                            viewLine.setVisibility(View.GONE);
                        } else {
                            llTop.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            tvSearch.setTextColor(Color.argb(255, 139, 139, 139));
                            ivSearch.setImageResource(R.drawable.search);
                            viewLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void loadBanner() {
        // Every request sends one "data" form field: JSON of a map whose "comm" entry comes from
        // JfUtility.getCommMap.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("comm", JfUtility.getCommMap(getActivity()));
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("advert/findadv")
                .baseUrl("https://college-api.example/app/")
                .params("data", new Gson().toJson(stringObjectMap))
                .cacheKey(getClass().getSimpleName() + "advert/findadv")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<HomeRotationResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HomeRotationResult result) {
                        if (bannerList == null)
                            bannerList = new ArrayList<>();
                        bannerList.clear();
                        bannerImages.clear();
                        // The list is replaced by the response's list, and bannerImages is rebuilt
                        // from it in the same order.
                        bannerList = result.getList();
                        for (int i = 0; i < result.getList().size(); i++) {
                            bannerImages.add(bannerList.get(i).getAdvertisingImgUrl());
                        }
                        // Rotates every 5000 ms and restarts the carousel with the new image list.
                        banner.setImages(bannerImages)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(5000)
                                .setIndicatorGravity(7)
                                .setOnBannerListener(position -> {
                                    // Ignores taps when there are no images or the entry has no
                                    // link target.
                                    if (bannerImages.size() == 0
                                            || TextUtils.isEmpty(bannerList.get(position).getAdvertisingUrl()))
                                        return;
                                    Intent intent;
                                    // Link type "2" opens a course with the URL value as its id.
                                    // Any other type opens the web screen with it.
                                    if (bannerList.get(position).getAdvertisingType().equals("2")) {
                                        intent = new Intent(getActivity(), CourseActivity.class);
                                        intent.putExtra("id", bannerList.get(position).getAdvertisingUrl());
                                        startActivity(intent);
                                    } else {
                                        intent = new Intent(getActivity(), GlobalWebActivity.class);
                                        intent.putExtra("id", bannerList.get(position).getAdvertisingUrl());
                                        startActivity(intent);
                                    }
                                }).start();
                    }
                });
        // Tracked so onDestroyView can cancel it.
        disposables.add(disposable);
    }

    /**
     * 加载公告
     */
    private void loadAnnouncements() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("comm", JfUtility.getCommMap(getActivity()));
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("announce/findann")
                .baseUrl("https://college-api.example/app/")
                .params("data", new Gson().toJson(stringObjectMap))
                .cacheKey(getClass().getSimpleName() + "announce/findann")
                .execute(new com.zhouyou.http.callback.SimpleCallBack<HomeAnnouncementResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HomeAnnouncementResult result) {
                        // Stored so the marquee click handler can resolve a tapped position to its
                        // entry.
                        announcement = result;
                        marqueeTexts.clear();
                        // An empty list hides the whole announcement strip, and the marquee is not
                        // restarted.
                        if (result.getList().size() > 0) {
                            announcementLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < result.getList().size(); i++) {
                                SpannableString spannableString;
                                if (!TextUtils.isEmpty(result.getList().get(i).getAnnouncementUrl())) {
                                    // Linked entries get a four-character suffix, and the span
                                    // colors exactly those last four characters orange.
                                    spannableString = new SpannableString(result.getList().get(i).getAnnouncementText() + "    点击查看");
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_ff)), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    spannableString = new SpannableString(result.getList().get(i).getAnnouncementText());
                                }
                                marqueeTexts.add(spannableString);
                            }
                            // Restarts the marquee with the rebuilt texts, sliding in from the
                            // bottom and out at the top.
                            marqueeView.startWithList(marqueeTexts, R.anim.anim_bottom_in, R.anim.anim_top_out);
                        } else {
                            announcementLayout.setVisibility(View.GONE);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 加载课程
     */
    private void loadCourses() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("comm", JfUtility.getCommMap(getActivity()));
        stringObjectMap.put("keyWord", "");
        // Requests pageSize items of the current page.
        stringObjectMap.put("pageNumber", pageNumber);
        stringObjectMap.put("pageSize", pageSize);
        io.reactivex.disposables.Disposable disposable = EasyHttp.post("curriulum/searchCurriulum")
                .baseUrl("https://college-api.example/app/")
                .params("data", new Gson().toJson(stringObjectMap))
                .cacheKey(getClass().getSimpleName() + "curriulum/searchCurriulum" + pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<HomeCourseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page. Page 1 stays at 1.
                        if (pageNumber > 1) pageNumber -= 1;
                        // Ends whichever gesture is active as failed. The footer is not marked as
                        // out of data.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    @Override
                    public void onSuccess(HomeCourseResult result) {
                        List<HomeCourseResult.DataListBean> items = result.getDataList();
                        // Page 1 replaces the list in place. The adapter holds the same
                        // courseList, so a full refresh is enough.
                        if (pageNumber == 1) {
                            courseList.clear();
                            courseList.addAll(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Later pages are appended through the adapter, which adds them to its
                            // backing list.
                            adapter.addData(items);
                        }
                        refreshLayout.finishRefresh(500, true);
                        // An empty page ends load-more with no-more-data set. A non-empty page
                        // clears that flag again.
                        if (items.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (items.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 轮播图加载
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.placeholder750_376)
                            .error(R.drawable.placeholder750_376))
                    .into(imageView);
        }
    }

}
