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

import com.github.library.b_2;
import com.github.library.c_2;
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
import com.zhouyou.http.a_2;
import com.zhouyou.http.exception.ApiException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements b_2.a {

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

    private int scrollY = 0;

    private int bannerHeight;
    private List<io.reactivex.b.b> disposables = new ArrayList<>();//网络请求容器
    private Banner banner;
    private List<String> bannerImages;
    private List<CharSequence> marqueeTexts;
    private b_2<HomeCourseResult.DataListBean, c_2> adapter;
    private List<HomeCourseResult.DataListBean> courseList;
    private int pageNumber = 1;
    private int pageSize = 10;
    private MarqueeView marqueeView;
    private LinearLayout announcementLayout;
    private HomeAnnouncementResult announcement;
    private com.bumptech.glide.f.d placeholderOptions;
    private List<HomeRotationResult.ListBean> bannerList;

    @Override
    public void a(View view, int position) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        // position indexes courseList directly, the list the adapter was built on.
        intent.putExtra("id", courseList.get(position).getCurriulumId());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every request started by this fragment is disposed when its view goes, so callbacks do
        // not touch released views.
        for (io.reactivex.b.b disposable : disposables) {
            a_2.a(disposable);
        }
    }

    @Override
    public void b() {
        placeholderOptions = new com.bumptech.glide.f.d()
                .a(R.drawable.placeholder250_180)
                .b(R.drawable.placeholder250_180);
        // Initial load starts from page 1 and fetches the banner, announcements and courses side
        // by side; their responses may arrive in any order.
        pageNumber = 1;
        loadBanner();
        loadAnnouncements();
        loadCourses();
    }

    @Override
    public View a(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void a(View view) {
        //上边距
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));
        //课程列表
        courseList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new b_2<HomeCourseResult.DataListBean, c_2>(R.layout.item_home_course, courseList) {
            @Override
            protected void a(c_2 holder, HomeCourseResult.DataListBean entity) {
                /*评分*/
                RatingBar ratingBar = (RatingBar) holder.a(R.id.score_dialog_ratingBar);
                // Scores above 5 are clamped so the bar never shows more than five stars. A
                // non-numeric or null stars string makes parseFloat throw while the row is bound.
                float mrk = Float.parseFloat(entity.getStars());
                if (mrk >= 5) {
                    mrk = 5;
                }
                int progress;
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
                ratingBar.setNumStars(progress);
                ratingBar.setRating(mrk);
                com.bumptech.glide.c_2.a(getActivity()).a(entity.getCover())
                        .a(placeholderOptions)
                        .a((ImageView) holder.a(R.id.iv_img));
                // Only serial values "1" and "2" show the slanted status badge; any other value
                // hides its container. getSerial and getExclusive must not be null here.
                if (entity.getSerial().equals("1")) {
                    holder.a(R.id.rl_left, true);
                    holder.a(R.id.tv_status, "连载");
                    ((LeanTextView) holder.a(R.id.tv_status)).setmDegrees(315);
                } else if (entity.getSerial().equals("2")) {
                    holder.a(R.id.rl_left, true);
                    holder.a(R.id.tv_status, "完结");
                    ((LeanTextView) holder.a(R.id.tv_status)).setmDegrees(315);
                } else {
                    holder.a(R.id.rl_left, false);
                }
                /*独家*/
                if (entity.getExclusive().equals("1")) {
                    holder.a(R.id.tv_dujia, true);
                } else {
                    holder.a(R.id.tv_dujia, false);
                }
                /*标题*/
                holder.a(R.id.tv_title, entity.getTitle());
                /*学习人数*/
                holder.a(R.id.tv_num, entity.getWatchAppuser() + "人在学");
                /*建议价*/
                TextView textView = (TextView) holder.a(R.id.tv_money_original);
                // Prices arrive in cents and are shown with two decimals, so 12990 becomes "¥
                // 129.90". The cast to double keeps the fraction that integer division would drop.
                String Allprice = "¥ " + new DecimalFormat("0.00").format(((double) entity.getSuggestPrice() / 100));
                SpannableString spannableString = new SpannableString(Allprice);
                // 中划线
                spannableString.setSpan(new StrikethroughSpan(), 0, Allprice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                /*课程价*/
                holder.a(R.id.tv_money, "¥ " + new DecimalFormat("0.00").format(((double) entity.getRealityPrice() / 100)));
            }
        };
        adapter.a(this);
        adapter.c(2);
        adapter.d(false);
        adapter.d(3);
        adapter.b(true);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.c(emptyView);
        adapter.c(true);
        xrData.setAdapter(adapter);
        //头部
        initHeaderView();
        //下拉刷新
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        classicsHeader.a(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .a(SpinnerStyle.Scale)
                .a(getResources().getColor(R.color.black_8b))
                .b(11.0F)
                .a(10.0F)
                .c(15.0F);
        classicsHeader.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.a(classicsHeader);
        //上拉加载
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.a(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .a(SpinnerStyle.Scale)
                .b(getResources().getColor(R.color.black_8b))
                .b(11.0F)
                .c(15.0F);
        classicsFooter.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.a(classicsFooter);
        //刷新监听
        refreshLayout.a((com.scwang.smartrefresh.layout.b.d) layout -> {
            // Pull-to-refresh resets to page 1 before reloading, so the course response replaces
            // the list instead of appending.
            pageNumber = 1;
            loadBanner();
            loadAnnouncements();
            loadCourses();
        });
        //加载监听
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) layout -> {
            // Load-more increments the page before requesting. A failed request leaves pageNumber
            // advanced.
            pageNumber += 1;
            loadCourses();
        });
    }

    /**
     * 初始化头部
     */
    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.item_home_top, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.b(headerView);
        banner = (Banner) headerView.findViewById(R.id.viewPager);
        llSearch.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        });
        bannerImages = new ArrayList<>();
        //公告
        announcementLayout = (LinearLayout) headerView.findViewById(R.id.ll_gonggao);
        marqueeView = (MarqueeView) headerView.findViewById(R.id.marquee);
        marqueeTexts = new ArrayList<>();
        marqueeView.setOnItemClickListener((position, textView) -> {
            // position indexes the last announcement result. Only entries with a URL react. Type
            // "2" opens a course by that id, and any other type opens the web page.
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
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the banner height is read once after
                // layout. The scroll listener is added only once. If the height were read before
                // layout it would be 0, and the fade range would vanish.
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = banner.getHeight();
                // The scroll listener is attached only after bannerHeight is known, so the fade
                // never divides by a zero height.
                xrData.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // scrollY accumulates every scroll delta, so it holds the list's total
                        // offset from the top only while this listener has seen every scroll since
                        // the offset was zero.
                        scrollY += dy;
                        if (scrollY <= 0) {
                            llTop.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            tvSearch.setTextColor(Color.argb(255, 255, 255, 255));
                            ivSearch.setImageResource(R.drawable.search_while);
                            viewLine.setVisibility(View.GONE);
                        } else if (scrollY > 0 && scrollY <= bannerHeight) {
                            // Between the top and the banner's height, the bar fades from clear to
                            // white. The search text blends from white to grey in step. Example:
                            // with a 400px banner at scrollY 100, scale is 0.25 and alpha is 63.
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
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("comm", JfUtility.getCommMap(getActivity()));
        io.reactivex.b.b disposable = a_2.a("advert/findadv")
                .b("https://college-api.example/app/")
                .b("data", new Gson().toJson(stringObjectMap))
                .a(getClass().getSimpleName() + "advert/findadv")
                .a(new com.zhouyou.http.b.d<HomeRotationResult>() {
                    @Override
                    public void a(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void a(HomeRotationResult result) {
                        if (bannerList == null)
                            bannerList = new ArrayList<>();
                        // The old list is cleared before being replaced by the new result's list.
                        // The images list is rebuilt so that click positions line up with
                        // bannerList.
                        bannerList.clear();
                        bannerImages.clear();
                        bannerList = result.getList();
                        for (int i = 0; i < result.getList().size(); i++) {
                            bannerImages.add(bannerList.get(i).getAdvertisingImgUrl());
                        }
                        banner.setImages(bannerImages)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(5000)
                                .setIndicatorGravity(7)
                                .setOnBannerListener(position -> {
                                    // An empty banner or an entry without a URL ignores the click.
                                    // Type "2" means a course id, and anything else is passed on
                                    // as a web target.
                                    if (bannerImages.size() == 0
                                            || TextUtils.isEmpty(bannerList.get(position).getAdvertisingUrl()))
                                        return;
                                    Intent intent;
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
        disposables.add(disposable);
    }

    /**
     * 加载公告
     */
    private void loadAnnouncements() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("comm", JfUtility.getCommMap(getActivity()));
        io.reactivex.b.b disposable = a_2.a("announce/findann")
                .b("https://college-api.example/app/")
                .b("data", new Gson().toJson(stringObjectMap))
                .a(getClass().getSimpleName() + "announce/findann")
                .a(new com.zhouyou.http.b.d<HomeAnnouncementResult>() {
                    @Override
                    public void a(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void a(HomeAnnouncementResult result) {
                        announcement = result;
                        marqueeTexts.clear();
                        // An empty announcement list hides the whole marquee row rather than
                        // showing a blank ticker.
                        if (result.getList().size() > 0) {
                            announcementLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < result.getList().size(); i++) {
                                SpannableString spannableString;
                                if (!TextUtils.isEmpty(result.getList().get(i).getAnnouncementUrl())) {
                                    // The trailing four characters get the highlight colour, so
                                    // the color span covers exactly the "点击查看" suffix appended
                                    // here.
                                    spannableString = new SpannableString(result.getList().get(i).getAnnouncementText() + "    点击查看");
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_ff)), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    spannableString = new SpannableString(result.getList().get(i).getAnnouncementText());
                                }
                                marqueeTexts.add(spannableString);
                            }
                            marqueeView.a(marqueeTexts, R.anim.anim_bottom_in, R.anim.anim_top_out);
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
        stringObjectMap.put("pageNumber", pageNumber);
        stringObjectMap.put("pageSize", pageSize);
        io.reactivex.b.b disposable = a_2.a("curriulum/searchCurriulum")
                .b("https://college-api.example/app/")
                .b("data", new Gson().toJson(stringObjectMap))
                .a(getClass().getSimpleName() + "curriulum/searchCurriulum" + pageNumber)
                .a(new com.zhouyou.http.b.d<HomeCourseResult>() {
                    @Override
                    public void a(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // On failure both refresh and load-more are finished as failed, so neither
                        // spinner stays stuck.
                        refreshLayout.a(500, false);
                        refreshLayout.a(500, false, true);
                    }

                    @Override
                    public void a(HomeCourseResult result) {
                        List<HomeCourseResult.DataListBean> items = result.getDataList();
                        // Page 1 replaces the list for a refresh or first load, and later pages
                        // are appended through the adapter.
                        if (pageNumber == 1) {
                            courseList.clear();
                            courseList.addAll(items);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.a(items);
                        }
                        refreshLayout.a(500, true);
                        // A non-empty page keeps load-more open. An empty page finishes loading
                        // with the no-more-data flag, which ends paging.
                        if (items.size() > 0) {
                            refreshLayout.d(false);
                            refreshLayout.a(500, true, false);
                        } else if (items.size() == 0) {
                            refreshLayout.a(500, true, true);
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
            // The banner loads through the application context, and uses its own wider placeholder
            // rather than the course card one.
            com.bumptech.glide.c_2.b(context.getApplicationContext())
                    .a(path)
                    .a(new com.bumptech.glide.f.d()
                            .a(R.drawable.placeholder750_376)
                            .b(R.drawable.placeholder750_376))
                    .a(imageView);
        }
    }

}
