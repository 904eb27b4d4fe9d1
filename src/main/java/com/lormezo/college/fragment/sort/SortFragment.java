/*
 * Builds the course and mentor recommendation screen: two two-column grids, each filled by a POST
 * request whose Gson-serialized body goes in a single "data" parameter. Each grid's page number
 * cycles 1, 2, 3 and back to 1 when its refresh button is tapped. initView sets up the mentor grid
 * and then setupCourseSection, which creates the course grid, both refresh animators and the first
 * two loads; loadCourses and loadTeachers depend on those animators already existing. Subscribing
 * to a mentor posts a CEvent.RefrashTeacher that this fragment also receives in onEvent, which
 * updates the matching row and reloads mentor page 1. Each request's Disposable is kept so
 * onDestroyView can cancel it.
 */
package com.lormezo.college.fragment.sort;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.TeacherActivity;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.SortCourseResult;
import com.lormezo.college.result.SortTeacherResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The annotated view fields are assigned from outside by SortFragment_ViewBinding, so they must
 * stay non-private.
 */
public class SortFragment extends BaseFragment {

    @BindView(R.id.view_top)
    View viewTop;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;


    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    @BindView(R.id.rv_Course)
    RecyclerView rvCourse;

    @BindView(R.id.iv_crefresh)
    ImageView ivCrefresh;

    @BindView(R.id.ll_crefresh)
    LinearLayout llCrefresh;

    @BindView(R.id.rv_teacher)
    RecyclerView rvTeacher;

    @BindView(R.id.iv_trefresh)
    ImageView ivTrefresh;

    @BindView(R.id.ll_trefresh)
    LinearLayout llTrefresh;


    /**
     * Holds the Disposable of each request this fragment starts, so onDestroyView can cancel those
     * still running.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private BaseQuickAdapter<SortCourseResult.DataListBean, BaseViewHolder> courseAdapter;
    private BaseQuickAdapter<SortTeacherResult.TeacherListBean, BaseViewHolder> teacherAdapter;
    /**
     * Backing lists handed to the adapters; the code changes them in place (clear, addAll,
     * setIsSubscribe) and then calls notifyDataSetChanged, and item clicks index them by adapter
     * position.
     */
    List<SortTeacherResult.TeacherListBean> teacherList;
    List<SortCourseResult.DataListBean> courseList;
    private MainActivity mainActivity;
    private RequestOptions imageRequestOptions;

    /**
     * Page numbers stay in the range 1 to 3, since both the refresh buttons and the empty-page
     * handling advance them 1, 2, 3, then back to 1. A page size of 6 fills three rows of a
     * two-column grid.
     */
    private int teacherPageNumber = 1;
    private int teacherPageSize = 6;
    private int coursePageNumber = 1;
    private int coursePageSize = 6;
    /**
     * Count consecutive empty pages during an automatic retry chain; they go back to 0 whenever a
     * chain ends, whether on error, on a non-empty page or after the third empty one.
     */
    private int courseEmptyCount = 0;
    private int teacherEmptyCount = 0;
    /**
     * Spin the refresh icons while a load runs; they are created in setupCourseSection, which must
     * run before any load because loadCourses and loadTeachers call start() on them.
     */
    private ObjectAnimator teacherRefreshAnimator;
    private ObjectAnimator courseRefreshAnimator;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sort, null);
    }

    @Override
    protected void initView(View v) {
        // Registered here and unregistered in onDestroyView, so onEvent receives
        // CEvent.RefrashTeacher, including the ones this fragment posts itself.
        EventBus.getDefault().register(this);
        // The host must be a MainActivity; the subscribe callbacks show their dialogs through it.
        mainActivity = (MainActivity) getActivity();
        // Gives the top spacer full width and the height returned by JfUtility.getStateBarHeight.
        viewTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));


        //导师推荐代码开始
        teacherList = new ArrayList<>();
        rvTeacher.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        //实例化自定义适配器
        teacherAdapter = new BaseQuickAdapter<SortTeacherResult.TeacherListBean, BaseViewHolder>(R.layout.item_sort_teacher, teacherList) {
            @Override
            protected void convert(BaseViewHolder helper, final SortTeacherResult.TeacherListBean item) {
                //填充item的数据
                Glide.with(getActivity())
                        .load(item.getSysUser().getHeadImg())
                        .apply(new RequestOptions().placeholder(R.drawable.img_avatar).error(R.drawable.img_avatar).circleCrop())
                        .into((ImageView) helper.getView(R.id.iv_face));//设置默认的图片

                // Hides the bottom divider on the last two positions, the last grid row when the
                // count is even; with 6 mentors, positions 4 and 5 hide it.
                if (helper.getPosition() >= teacherList.size() - 2) {
                    helper.setVisible(R.id.view_bottom, false);
                } else {
                    helper.setVisible(R.id.view_bottom, true);
                }
                helper.setText(R.id.tv_name, item.getSysUser().getNickName());

                // Joins the mentor's label names with commas, so labels A, B, C give "A,B,C"; an
                // empty label list leaves the text empty.
                String label = "";
                for (int i = 0; i < item.getSysUser().getLeacherLabelList().size(); i++) {
                    if (label.length() == 0) {
                        label = label + item.getSysUser().getLeacherLabelList().get(i).getLabelName();
                    } else {
                        label = label + "," + item.getSysUser().getLeacherLabelList().get(i).getLabelName();
                    }
                }


                helper.setText(R.id.tv_job, label);

                //订阅事件处理
                final TextView buttonSubscribe = helper.getView(R.id.tv_dingyue);
                // The listener is replaced on every bind so it captures this row's item. A
                // non-empty stored apptoken counts as logged in; without one the tap opens
                // LoginActivity instead of subscribing.
                buttonSubscribe.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", ""))) {
                        subscribeTeacher(item.getSysUser().getUserId());
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                });

                // Shows the disabled 已订阅 state only when the mentor is marked subscribed and a
                // token exists, so with no token every row shows an enabled 订阅 button. Both
                // branches set text, background, color and enabled state because recycled views
                // keep whatever the previous row set.
                if (item.getIsSubscribe() == 1 && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", ""))) {
                    //已订阅
                    buttonSubscribe.setBackgroundResource(R.drawable.selector_confirm_notclick);
                    buttonSubscribe.setTextColor(getResources().getColor(R.color.black_8b));
                    buttonSubscribe.setText("已订阅");
                    buttonSubscribe.setEnabled(false);
                } else {
                    buttonSubscribe.setText("订阅");
                    buttonSubscribe.setBackgroundResource(R.drawable.shape_home_dujia);
                    buttonSubscribe.setTextColor(getResources().getColor(R.color.color_white));
                    buttonSubscribe.setEnabled(true);
                }
            }
        };
        // Opens TeacherActivity with the clicked mentor's user id as the "id" extra.
        teacherAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            //处理导师推荐Item点击事件
            Intent intent = new Intent(getActivity(), TeacherActivity.class);
            intent.putExtra("id", teacherList.get(position).getSysUser().getUserId());
            startActivity(intent);
        });
        rvTeacher.setAdapter(teacherAdapter);
        rvTeacher.setNestedScrollingEnabled(false);


        //导师推荐代码结束


        setupCourseSection();
    }

    @Override
    public void initData() {

        // Tapping the search bar opens SearchActivity.
        llSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery and cancels each stored request, so requests still running end
        // together with the view.
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }


    /**
     * 订阅老师
     */
    private void subscribeTeacher(String userId) {
        // Sends the map from JfUtility.getCommMap, the stored userid as uid and the chosen
        // mentor's id as userId, all serialized by Gson into the "data" parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("uid", SharedPrefusUtil.getValue(getActivity(), "User",
                "userid", ""));
        params.put("userId", userId);

        // NO_CACHE sends each subscribe request to the server instead of answering it from a
        // cached response.
        Disposable disposable = EasyHttp.post("subscribe/addSubscribe").baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(params))
                .cacheMode(CacheMode.NO_CACHE)//缓存模式
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        mainActivity.showErrorDialog("订阅失败" + e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mainActivity.showSuccessDialog("订阅成功", 2000);
                        // Marks the first mentor with this user id as subscribed and redraws, so
                        // the button turns to 已订阅 without waiting for a reload.
                        for (int i = 0; i < teacherList.size(); i++) {
                            if (teacherList.get(i).getSysUser().getUserId().equals(userId)) {
                                teacherList.get(i).setIsSubscribe(1);
                                break;
                            }
                        }
                        teacherAdapter.notifyDataSetChanged();
                        // Every registered subscriber gets this event, this fragment among them,
                        // so onEvent also runs and reloads mentor page 1.
                        EventBus.getDefault().post(new CEvent.RefrashTeacher(userId, 1));
                    }
                });
        disposables.add(disposable);
    }


    private void setupCourseSection() {
        // One placeholder and error image shared by every course cover load.
        imageRequestOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder322_192).error(R.drawable.placeholder322_192);

        courseList = new ArrayList<>();
        rvCourse.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //实例化自定义适配器
        courseAdapter = new BaseQuickAdapter<SortCourseResult.DataListBean, BaseViewHolder>(R.layout.item_sort_course, courseList) {
            @Override
            protected void convert(BaseViewHolder helper, SortCourseResult.DataListBean item) {

                //处理评价显示
                RatingBar rb = helper.getView(R.id.score_dialog_ratingBar);
                float num = Float.parseFloat(item.getStars());
                //如果大于5.0，处理为5.0
                num = num >= 5 ? 5.0f : num;
                // The bar gets as many stars as the score rounded up, capped at 5, and the rating
                // is the score itself: "3.5" gives 4 stars with 3.5 filled, "4" gives 4 full
                // stars, and "7" becomes 5.0 with 5 stars. A whole number ends as (int) num on
                // either path, because num > (int) num is false for it.
                int currentNum = 5;
                if (JfUtility.strIsInteger(num + "")) {
                    currentNum = (int) num;
                } else if (num > (int) num) {
                    currentNum = (int) num + 1;
                    currentNum = currentNum >= 5 ? 5 : currentNum;
                } else {
                    currentNum = (int) num;
                }
                rb.setNumStars(currentNum);
                rb.setRating(num);

                Glide.with(getActivity())
                        .load(item.getCover())
                        .apply(imageRequestOptions)
                        .into((ImageView) helper.getView(R.id.iv_img));

                //课程进度处理
                if (item.getSerial().equals("1")) {
                    //1：右上角叠加连载文字
                    helper.setVisible(R.id.rl_left, true);
                    // The LeanTextView is turned to 45 + 270 = 315 degrees in both the 连载 and 完结
                    // states.
                    helper.setText(R.id.tv_status, "连载");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(45 + 270);
                } else if (item.getSerial().equals("2")) {
                    //系列课已经完结，则显示已经完结2
                    helper.setVisible(R.id.rl_left, true);
                    helper.setText(R.id.tv_status, "完结");
                    ((LeanTextView) helper.getView(R.id.tv_status)).setmDegrees(45 + 270);
                } else {
                    //其他情况不显示右上角文字
                    helper.setVisible(R.id.rl_left, false);
                }

                //处理独家课程
                if (item.getExclusive().equals("1")) {
                    //1->显示独家标识，其他不显示
                    helper.setVisible(R.id.tv_dujia, true);
                } else {
                    helper.setVisible(R.id.tv_dujia, false);
                }

                //课程标题
                helper.setText(R.id.tv_title, item.getTitle());

                //在学人数
                helper.setText(R.id.tv_num, item.getWatchAppuser() + "人在学");

                //设置价格，原价为删除线
                TextView tvMoneyOriginal = helper.getView(R.id.tv_money_original);
                // Prices are divided by 100 and formatted with two decimals, so 1990 becomes "¥
                // 19.90"; the strikethrough covers the whole string, currency sign included.
                String moneyOriginal = "¥ " + new DecimalFormat("0.00").format(item.getSuggestPrice() / 100.0);
                SpannableString ss = new SpannableString(moneyOriginal);
                StrikethroughSpan span = new StrikethroughSpan();
                ss.setSpan(span, 0, moneyOriginal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvMoneyOriginal.setText(ss);
                // 优惠后的价格
                helper.setText(R.id.tv_money, "¥ " + new DecimalFormat("0.00").format(item.getRealityPrice() / 100.0));

            }
        };
        // Opens CourseActivity with the clicked course's getCurriulumId value as the "id" extra.
        courseAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            //处理课程推荐Item点击事件
            Intent intent = new Intent(getActivity(), CourseActivity.class);
            intent.putExtra("id", courseList.get(position).getCurriulumId());
            startActivity(intent);
        });
        rvCourse.setAdapter(courseAdapter);
        rvCourse.setNestedScrollingEnabled(false);

        // 加载动画初始化
        courseRefreshAnimator = ObjectAnimator.ofFloat(ivCrefresh, "rotation", 0, 360);
        courseRefreshAnimator.setDuration(500);
        courseRefreshAnimator.setInterpolator(new LinearInterpolator());
        courseRefreshAnimator.setRepeatCount(2);
        courseRefreshAnimator.setRepeatMode(ValueAnimator.RESTART);

        teacherRefreshAnimator = ObjectAnimator.ofFloat(ivTrefresh, "rotation", 0, 360);
        teacherRefreshAnimator.setDuration(500);
        teacherRefreshAnimator.setInterpolator(new LinearInterpolator());
        teacherRefreshAnimator.setRepeatCount(2);
        teacherRefreshAnimator.setRepeatMode(ValueAnimator.RESTART);

        // A tap moves to the next page, wrapping after 3, and loads it; the button stays disabled
        // until that load settles.
        llCrefresh.setOnClickListener(v -> {
            if (coursePageNumber == 3) {
                coursePageNumber = 1;
            } else {
                coursePageNumber++;
            }
            loadCourses();
        });

        llTrefresh.setOnClickListener(v -> {
            if (teacherPageNumber == 3) {
                teacherPageNumber = 1;
            } else {
                teacherPageNumber++;
            }
            loadTeachers();
        });

        // Both counters start at zero and the first load of each grid asks for page 1.
        courseEmptyCount = 0;
        teacherEmptyCount = 0;
        loadCourses();
        loadTeachers();
    }

    private void loadCourses() {
        // Starting the spinner and disabling the button keeps a second tap from starting an
        // overlapping request. Each callback path ends the spinner and re-enables the button,
        // except the automatic retry, which calls loadCourses again and keeps both.
        courseRefreshAnimator.start();
        llCrefresh.setEnabled(false);
        // Only comm, pageNumber and pageSize are sent; unlike loadTeachers there is no uid.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("pageNumber", coursePageNumber);
        params.put("pageSize", coursePageSize);

        Disposable disposable = EasyHttp.post("curriulum/queryCurriulumAll").baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(params))
                .cacheKey((getClass().getSimpleName() + "curriulum/queryCurriulumAll" + coursePageNumber))//按页码区分缓存
                .execute(new SimpleCallBack<SortCourseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        // On error the page number stays where the tap moved it, the message is
                        // shown as a toast and any retry chain is dropped.
                        ToastUtils.show(e.getMessage());
                        courseEmptyCount = 0;
                        courseRefreshAnimator.end();
                        llCrefresh.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(SortCourseResult res) {
                        if (res.getDataList() != null && res.getDataList().size() > 0) {
                            // A non-empty page replaces the whole list rather than appending, so
                            // the grid shows just that page's items.
                            courseList.clear();
                            courseList.addAll(res.getDataList());
                            courseAdapter.notifyDataSetChanged();
                            courseEmptyCount = 0;
                            courseRefreshAnimator.end();
                            llCrefresh.setEnabled(true);
                        } else {
                            // An empty page moves on to the next page. The retry happens only
                            // while old data is still shown, and it stops once all three pages
                            // came back empty in a row, so an empty result on every page cannot
                            // loop forever.
                            if (coursePageNumber == 3) {
                                coursePageNumber = 1;
                            } else {
                                coursePageNumber++;
                            }
                            // Trace with courses showing and page 2 empty: counts 1 and 2 trigger
                            // retries of pages 3 and 1, and a third empty result reaches 3, stops
                            // and leaves the page number back at 2. With an empty list, as on a
                            // first load, there is no retry, but the page number still advances.
                            if (courseList.size() > 0 && ++courseEmptyCount < 3) {
                                loadCourses();
                            } else {
                                courseEmptyCount = 0;
                                courseRefreshAnimator.end();
                                llCrefresh.setEnabled(true);
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    private void loadTeachers() {
        teacherRefreshAnimator.start();
        llTrefresh.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        // Unlike loadCourses, this request also sends the stored userid as uid.
        params.put("uid", SharedPrefusUtil.getValue(getActivity(), "User", "userid", ""));
        params.put("pageNumber", teacherPageNumber);
        params.put("pageSize", teacherPageSize);

        Disposable disposable = EasyHttp.post("teacher/queryTeacherAll").baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(params))
                .cacheKey(getClass().getSimpleName() + "teacher/queryTeacherAll" + teacherPageNumber)//按页码区分缓存
                .execute(new SimpleCallBack<SortTeacherResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        teacherEmptyCount = 0;
                        teacherRefreshAnimator.end();
                        llTrefresh.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(SortTeacherResult res) {
                        if (res.getTeacherList() != null && res.getTeacherList().size() > 0) {
                            teacherList.clear();
                            teacherList.addAll(res.getTeacherList());
                            teacherAdapter.notifyDataSetChanged();
                            teacherEmptyCount = 0;
                            teacherRefreshAnimator.end();
                            llTrefresh.setEnabled(true);
                        } else {
                            // Same empty-page rule as loadCourses: advance the page, retry only
                            // while mentors are still shown, and stop after three empty results in
                            // a row.
                            if (teacherPageNumber == 3) {
                                teacherPageNumber = 1;
                            } else {
                                teacherPageNumber++;
                            }
                            if (teacherList.size() > 0 && ++teacherEmptyCount < 3) {
                                loadTeachers();
                            } else {
                                teacherEmptyCount = 0;
                                teacherRefreshAnimator.end();
                                llTrefresh.setEnabled(true);
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }


    @Subscribe
    public void onEvent(CEvent.RefrashTeacher ev) {
        boolean isFind = false;

        // The id "onRefeash" forces a reload of page 1 even when no listed mentor matches.
        if(ev.id.equals("onRefeash")){
            isFind = true;
        }

        // The first mentor whose user id equals ev.id gets ev.isSub as its subscribed flag; an id
        // not in the list changes nothing.
        for (int i = 0; i < teacherList.size(); i++) {
            if (teacherList.get(i).getSysUser().getUserId().equals(ev.id)) {
                teacherList.get(i).setIsSubscribe(ev.isSub);
                isFind = true;
                break;
            }
        }

        // A match resets to page 1 and reloads; when that page is non-empty its data replaces the
        // locally updated flags.
        if(isFind){
            teacherPageNumber = 1;
            loadTeachers();
        }

    }

}
