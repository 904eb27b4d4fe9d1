/*
 * Shows one lecturer's profile page: a header with avatar, labels, counts and a subscribe button,
 * above a paged list of that lecturer's courses fetched from the courses API. initData builds the
 * adapter, header view and pull-to-refresh controls, and initListener triggers the first load.
 * loadTeacherInfo posts the request with the current pageNumber and, on success, fills the header
 * and either replaces or extends teacherList. Once the header background has been laid out, a
 * scroll listener fades the top bar in as the list scrolls. The share and subscribe buttons both
 * depend on teacher, which stays null until a load succeeds, and every request's Disposable is
 * cancelled in onDestroy.
 */
package com.lormezo.college.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.TeacherInfoResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.lormezo.college.view.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讲师详情
 */
public class TeacherActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {


    @BindView(R.id.tv_dingyue)
    TextView tvDingyue;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Extras of the starting Intent. Their "id" string is sent as the lecturer's userId on every
     * page request, so the activity must be started with it.
     */
    private Bundle intentExtras;
    private BaseQuickAdapter<TeacherInfoResult.PageResultBean.DataListBean, BaseViewHolder> adapter;
    /**
     * Backing list shared with the adapter. loadTeacherInfo changes it in place and onItemClick
     * indexes into it, so it must not be swapped for a new list.
     */
    private List<TeacherInfoResult.PageResultBean.DataListBean> teacherList;
    private com.bumptech.glide.request.RequestOptions glideOptions;
    /**
     * Running sum of the list's vertical scroll deltas, used as the distance scrolled from the top
     * when fading the top bar.
     */
    private int scrollY = 0;
    /**
     * 1-based page to request. Refresh resets it to 1, load-more raises it, and a failed request
     * on a later page steps it back.
     */
    private int pageNumber = 1;
    int pageSize = 10;
    private ImageView ivFace;
    private TextView tvHeaderName;
    private TextView tvJob;
    private TextView tvCourseNum;
    private TextView tvStudyNum;
    private TextView tvSign;
    private ImageView topBgView;
    /**
     * Measured height of the header background image, read once after layout. It is the scroll
     * distance over which the top bar goes from clear to opaque.
     */
    private int topBgHeight;
    /**
     * Lecturer from the latest successful load. It is null until then, and the share button checks
     * for that.
     */
    private TeacherInfoResult.TeacherBean teacher;
    /**
     * Share thumbnail. It is built from the avatar bitmap once Glide delivers it, or from the
     * avatar URL if the share button is tapped first.
     */
    private UMImage shareImage;
    /**
     * Every request started here is recorded so that onDestroy can cancel any that are still
     * running.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_teacher);
    }

    @Override
    public void initData() {
        // Course covers show the same placeholder while loading and on failure.
        glideOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.placeholder250_180)
                .error(R.drawable.placeholder250_180);
        intentExtras = getIntent().getExtras();


        // Sizes the top spacer to the height from JfUtility.getStateBarHeight, so the overlaid top
        // bar starts below the status bar.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));

        teacherList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<TeacherInfoResult.PageResultBean.DataListBean, BaseViewHolder>(R.layout.item_home_course, teacherList) {
            // Binds one course row: rating, cover, status ribbon, exclusive tag, title, learner
            // count and prices.
            @Override
            protected void convert(BaseViewHolder helper, TeacherInfoResult.PageResultBean.DataListBean item) {
                RatingBar score_dialog_ratingBar = helper.getView(R.id.score_dialog_ratingBar);
                // getStars is parsed as a float, so a non-numeric string throws
                // NumberFormatException here. Values above 5 are capped to 5.
                float stars = Float.parseFloat(item.getStars());
                int n = 0;
                if (stars >= 5) {
                    stars = 5;
                }
                // The star count is the rating rounded up, capped at 5. For example, 3.5 gives 4
                // stars with 3.5 filled, and a whole value such as 4.0 gives 4 through either the
                // first branch or the last.
                if (JfUtility.strIsInteger("" + stars)) {
                    n = (int) stars;
                } else if (stars > (int) stars) {
                    n = (int) stars + 1;
                    if (n >= 5) n = 5;
                } else {
                    n = (int) stars;
                }
                score_dialog_ratingBar.setNumStars(n);
                score_dialog_ratingBar.setRating(stars);
                com.bumptech.glide.Glide.with(getApplicationContext()).load(item.getCover()).apply(glideOptions).into((ImageView) helper.getView(R.id.iv_img));
                // Serial values "1" and "2" show the ribbon with one of two labels, rotated 315
                // degrees, and any other value hides it. getSerial must not be null because equals
                // is called on it.
                if (item.getSerial().equals("1")) {
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "连载");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(315);
                } else if (item.getSerial().equals("2")) {
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "完结");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(315);
                } else {
                    helper.setVisible(R.id.rl_left, false);
                }
                // Only "1" shows the exclusive tag. Like getSerial, getExclusive must not be null.
                if (item.getExclusive().equals("1")) {
                    helper.setVisible(R.id.tv_dujia, true);
                } else {
                    helper.setVisible(R.id.tv_dujia, false);
                }
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_num, item.getWatchAppuser() + "人在学");
                TextView textView = helper.getView(R.id.tv_money_original);
                // Prices arrive in hundredths and are shown with two decimals. A suggested price
                // of 1999 becomes "¥ 19.99", struck through along its whole length. The real price
                // below is formatted the same way.
                String text = "¥ " + new DecimalFormat("0.00").format(item.getSuggestPrice() / 100.0);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                helper.setText(R.id.tv_money, "¥ " + new DecimalFormat("0.00").format(item.getRealityPrice() / 100.0));
            }
        };
        // Routes item taps to onItemClick(View, int) below.
        adapter.setOnRecyclerViewItemClickListener(TeacherActivity.this);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        xrData.setAdapter(adapter);
        // The header must be added after the adapter exists, because addHeaderView calls
        // adapter.addHeaderView(headerView).
        addHeaderView();
        // The refresh header and footer share the puzzle progress drawable, grey accent and white
        // background.
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F).setTextTimeMarginTop(10.0F).setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setDrawableSize(11.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh restarts from page 1, which makes onSuccess clear and refill the
            // list.
            pageNumber = 1;
            loadTeacherInfo();
        });
        // Load-more asks for the next page. pageNumber goes up before the request, and a failure
        // rolls it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNumber += 1;
            adapter.getData();
            loadTeacherInfo();
        });
    }

    @Override
    public void initListener() {
        // The first load runs here. The progress shown is dismissed when the request finishes.
        showProgress(true, "");
        pageNumber = 1;
        loadTeacherInfo();
    }

    @Override
    public void initOthers() {
        // The share button does nothing until a load has set teacher. The dialog shares the
        // lecturer's name, brief, a page link built from their userId, and shareImage.
        ivRight.setOnClickListener(v -> {
            if (teacher != null) {
                if (shareImage == null) {
                    shareImage = new UMImage(TeacherActivity.this, teacher.getHeadImg());
                }

                // Only the result callbacks show toasts, for success, error and cancel. onStart is
                // left empty.
                new ShareDialog(this, R.style.transparentFrameWindowStyle, new ShareDialog.ShareCallback() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        showToast("分享出错");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        showToast("取消分享");
                    }
                }).setShareTitle(teacher.getNickName())
                        .setShareDescription(teacher.getBrief())
                        .setShareUrl("https://courses.example/api/sharehtml/teacher.html?abc=" + teacher.getUserId())
                        .setShareThumb(shareImage)
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every recorded Disposable, including those of requests that already finished,
        // because the list is never pruned.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    private void addHeaderView() {
        // The header is inflated without a parent, so its layout params are set explicitly to full
        // width and content height before it is handed to the adapter.
        View headerView = getLayoutInflater().inflate(R.layout.item_teacher_top, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headerView);
        ivFace = (ImageView) headerView.findViewById(R.id.iv_face);
        tvHeaderName = (TextView) headerView.findViewById(R.id.tv_name);
        tvJob = (TextView) headerView.findViewById(R.id.tv_job);
        tvCourseNum = (TextView) headerView.findViewById(R.id.tv_course_num);
        tvStudyNum = (TextView) headerView.findViewById(R.id.tv_study_num);
        tvSign = (TextView) headerView.findViewById(R.id.tv_sign);
        topBgView = (ImageView) headerView.findViewById(R.id.iv_top_bg);
        // The background's height is known only after layout. The listener therefore waits for the
        // first layout pass and removes itself so it runs once. Only then does it add the scroll
        // listener, which keeps a single scroll listener that uses a measured height.
        topBgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                topBgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 移除ViewTreeObserver
                topBgHeight = topBgView.getHeight();// 获取背景view高度，在此能够精确获取到
                xrData.addOnScrollListener(new RecyclerView.OnScrollListener() {//滑动监听
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dy is negative when scrolling back up, so scrollY tracks the offset from
                        // the top for as long as no scroll events are missed.
                        scrollY += dy;
                        if (scrollY <= 0) {//完全透明
                            llTop.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            tvName.setTextColor(Color.argb(0, 0, 0, 0));
                            viewLine.setVisibility(View.GONE);
                        } else if (scrollY > 0 && scrollY <= topBgHeight) {//滑动之间
                            // Between 0 and the background height, the alpha of the bar's white
                            // background and black title rises linearly. With topBgHeight 400 and
                            // scrollY 100, scale is 0.25 and alpha is (int) 63.75, which is 63.
                            float scale = (float) scrollY / topBgHeight;
                            float alpha = (255 * scale);
                            llTop.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            tvName.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                            viewLine.setVisibility(View.GONE);
                        } else {//完全不透明
                            llTop.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            tvName.setTextColor(Color.argb(255, 0, 0, 0));
                            viewLine.setVisibility(View.VISIBLE);
                        }
                        // At half the background height (200 for a 400 px image), the back and
                        // share icons switch from the white versions to the dark ones.
                        if (scrollY >= topBgHeight / 2) {
                            ivLeft.setImageResource(R.drawable.login_btn_back);
                            ivRight.setImageResource(R.drawable.icon_share);
                        } else {
                            ivLeft.setImageResource(R.drawable.btn_back_white);
                            ivRight.setImageResource(R.drawable.btn_share_white);
                        }
                    }
                });
            }
        });
    }

    private void loadTeacherInfo() {
        // The request body holds the common map from JfUtility.getCommMap, the paging values, the
        // lecturer id from the Intent and the stored user id (empty when absent). It is serialized
        // to JSON and sent as the single "data" parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("userId", intentExtras.getString("id"));
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        Disposable disposable = EasyHttp.post("teacher/queryTeacherInfoByUid")
                .baseUrl("https://courses.example/api/")
                .params("data", new Gson().toJson(map))
                .cacheKey(getClass().getSimpleName() + "teacher/queryTeacherInfoByUid" + pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<TeacherInfoResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        dismissProgressDelayed();
                        // Only later pages are rolled back, which undoes the increment made by
                        // load-more. Page 1 stays 1.
                        if (pageNumber > 1) {
                            pageNumber -= 1;
                        }
                        // Both indicators are finished as failed after 500 ms, because the failing
                        // request may have come from either refresh or load-more.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    @Override
                    public void onSuccess(TeacherInfoResult result) {
                        dismissProgressDelayed();
                        // Header fields update only when the response has a teacher list, and its
                        // first element is used.
                        if (result.getTeacher() != null) {
                            teacher = result.getTeacher().get(0);
                            com.bumptech.glide.Glide.with(getApplicationContext()).load(teacher.getHeadImg()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.img_avatar).error(R.drawable.img_avatar).circleCrop()).into(ivFace);
                            // A second Glide load fetches the avatar as a bitmap, so the share
                            // thumbnail can use the image itself instead of the URL.
                            com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap().load(teacher.getHeadImg()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    shareImage = new UMImage(TeacherActivity.this, resource);
                                }
                            });
                            tvName.setText(teacher.getNickName());
                            tvHeaderName.setText(teacher.getNickName());
                            String s = "";
                            // Label names are joined with commas, so "A" and "B" give "A,B". An
                            // empty label list leaves tvJob empty.
                            for (int i = 0; i < teacher.getLeacherLabelList().size(); i++) {
                                if (s.length() == 0) {
                                    s = s + teacher.getLeacherLabelList().get(i).getLabelName();
                                } else {
                                    s = s + "," + teacher.getLeacherLabelList().get(i).getLabelName();
                                }
                            }
                            tvJob.setText(s);
                            tvCourseNum.setText(result.getClassCount() + "门课程");
                            tvStudyNum.setText(teacher.getPople() + "位学员");
                            tvSign.setText(teacher.getBrief());

                            // An isSubscribe value of 1 shows the disabled subscribed state. Any
                            // other value enables the button, which subscribes when an app token
                            // is stored and otherwise opens the login screen.
                            if (result.getIsSubscribe() == 1) {
                                tvDingyue.setText("已订阅");
                                tvDingyue.setBackgroundResource(R.drawable.selector_confirm_notclick);
                                tvDingyue.setTextColor(getResources().getColor(R.color.black_8b));
                                tvDingyue.setEnabled(false);
                            } else {
                                tvDingyue.setText("订阅");
                                tvDingyue.setBackgroundResource(R.drawable.selector_confirm);
                                tvDingyue.setTextColor(getResources().getColor(R.color.color_white));
                                tvDingyue.setEnabled(true);
                                tvDingyue.setOnClickListener(v -> {
                                    if (!TextUtils.isEmpty(SharedPrefusUtil.getValue(TeacherActivity.this, "User", "apptoken", ""))) {
                                        subscribe(teacher.getUserId());
                                    } else {
                                        navigateTo(LoginActivity.class);
                                    }
                                });
                            }
                        }

                        List<TeacherInfoResult.PageResultBean.DataListBean> recommendList = result.getPageResult().getDataList();
                        // Page 1 replaces the backing list. Later pages reset the adapter's flag
                        // and append recommendList.
                        if (pageNumber == 1) {
                            teacherList.clear();
                            teacherList.addAll(recommendList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.isFirstOnly(false);
                            teacherList.addAll(recommendList);
                            adapter.notifyDataSetChanged();
                        }
                        // Refresh always ends as success here. An empty page ends load-more with
                        // no more data, and a non-empty page clears that flag so later load-more
                        // works again.
                        refreshLayout.finishRefresh(500, true);
                        if (recommendList.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (recommendList.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Subscribes the stored user to the given lecturer, with caching off. On success the button
     * switches to the disabled subscribed state and a CEvent.RefrashTeacher carrying the id and 1
     * is posted on the default EventBus. On error only a dialog is shown, and the button stays
     * enabled.
     */
    private void subscribe(final String teacherid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        map.put("userId", teacherid);
        Disposable disposable = EasyHttp.post("subscribe/addSubscribe")
                .baseUrl("https://courses.example/api/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog("订阅失败" + e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showSuccessDialog("订阅成功", 2000);
                        tvDingyue.setText("已订阅");
                        tvDingyue.setBackgroundResource(R.drawable.selector_confirm_notclick);
                        tvDingyue.setTextColor(getResources().getColor(R.color.black_8b));
                        tvDingyue.setEnabled(false);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CEvent.RefrashTeacher(teacherid, 1));
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens CourseActivity with the course's getCurriulumId under "id", the same key this
        // activity reads from its own extras. position is used directly as an index into
        // teacherList.
        Bundle bundle = new Bundle();
        bundle.putString("id", teacherList.get(position).getCurriulumId());
        navigateTo(CourseActivity.class, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, so the share SDK receives the results of the
        // flows it started.
        UMShareAPI.get(TeacherActivity.this).onActivityResult(requestCode, resultCode, data);
    }


}
