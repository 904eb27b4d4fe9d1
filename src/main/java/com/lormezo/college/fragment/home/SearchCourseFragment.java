/*
 * Shows course search results in a paged list. Each CEvent.SearchCourse event from EventBus resets
 * paging to page 1, stores the keyword and sends a search request. The adapter's load-more
 * callback then fetches later pages with the same keyword. Responses fill dataList, which is
 * passed to the adapter as its data, and onItemClick reads that list by position to open
 * CourseActivity. pageIndex is the shared page counter: it is raised before each load-more request
 * and lowered again when that request fails. initView creates the list and adapter and only then
 * registers with EventBus, and onDestroy unregisters and cancels each request kept in disposables.
 */
package com.lormezo.college.fragment.home;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.HomeCourseResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.zhouyou.http.EasyHttp;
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

public class SearchCourseFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    /**
     * The rows handed to the adapter; onItemClick uses a row's position as its index here.
     */
    private List<HomeCourseResult.DataListBean> dataList;
    private BaseQuickAdapter<HomeCourseResult.DataListBean, BaseViewHolder> adapter;
    private RequestOptions requestOptions;

    /**
     * Every request's Disposable is kept here so onDestroy can cancel requests that are still
     * running.
     */
    private List<Disposable> disposables = new ArrayList<>();

    /**
     * Sent as pageNumber; 1 means a fresh search whose results replace the list.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Only onEvent sets this; load-more reuses it, so later pages belong to the latest search.
     */
    private String keyWord = null;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_course,null);
    }

    @Override
    protected void initView(View view) {
        // The same placeholder image is shown while a cover loads and when loading fails.
        requestOptions = new RequestOptions().placeholder(R.drawable.placeholder250_180).error(R.drawable.placeholder250_180);
        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<HomeCourseResult.DataListBean, BaseViewHolder>(R.layout.item_home_course,dataList) {

            @Override
            protected void convert(BaseViewHolder holder, HomeCourseResult.DataListBean bean) {
                RatingBar ratingBar_dialog = holder.getView(R.id.score_dialog_ratingBar);
                // The rating arrives as text and must parse as a float. Values above 5 are cut to
                // 5, so the rating never exceeds the star count.
                float data = Float.parseFloat(bean.getStars());
                if (data >= 5) {
                    data = 5;
                }
                // a fractional rating rounds the star count up, capped at 5
                int stars = 0;
                if(JfUtility.strIsInteger(data + "")){
                    stars = (int) data;
                }else {
                    if(data > (int)data){
                        stars = (int) data + 1;
                        if(stars >= 5){
                            stars = 5;
                        }
                    }else {
                        stars = (int) data;
                    }
                }

                // For example, stars "4.2" gives 5 stars filled to 4.2, and "3" gives 3 full
                // stars.
                ratingBar_dialog.setNumStars(stars);
                ratingBar_dialog.setRating(data);

                Glide.with(getActivity()).load(bean.getCover()).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_img));

                //判断是否连载
                if (bean.getSerial().equals("1")) {//连载
                    holder.setVisible(R.id.rl_left, true);
                    holder.setText(R.id.tv_status, "连载");
                    ((LeanTextView) holder.getView(R.id.tv_status)).setmDegrees(315);
                } else if (bean.getSerial().equals("2")) {//完结
                    holder.setVisible(R.id.rl_left, true);
                    holder.setText(R.id.tv_status, "完结");
                    ((LeanTextView) holder.getView(R.id.tv_status)).setmDegrees(315);
                } else {
                    holder.setVisible(R.id.rl_left, false);
                }
                //判断是否独家

                if (bean.getExclusive().equals("1")) {
                    holder.setVisible(R.id.tv_dujia, true);
                } else {
                    holder.setVisible(R.id.tv_dujia, false);
                }

                holder.setText(R.id.tv_title,bean.getTitle());
                holder.setText(R.id.tv_num,bean.getWatchAppuser() + "人在学");
                TextView tv_money_original = holder.getView(R.id.tv_money_original);
                // Prices are divided by 100 and shown with two decimals, so a suggestPrice of 1999
                // becomes "¥ 19.99".
                String original = "¥ " + new DecimalFormat("0.00").format(bean.getSuggestPrice() / 100.0);
                SpannableString spannableString = new SpannableString(original);
                // The strikethrough covers the whole string, from index 0 to its length.
                spannableString.setSpan(new StrikethroughSpan(), 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_money_original.setText(spannableString);

                // The real price uses the same /100 formatting, but without the "¥ " prefix or the
                // strike.
                holder.setText(R.id.tv_money,new DecimalFormat("0.00").format(bean.getRealityPrice()/100.0));
            }
        };
        // The fragment itself handles both item taps and the adapter's load-more requests.
        adapter.setOnRecyclerViewItemClickListener((BaseQuickAdapter.OnRecyclerViewItemClickListener)this);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener)this);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);

        xrData.setAdapter(adapter);

        // Registering after the adapter and list exist means onEvent never runs against null
        // fields. onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Left empty, so nothing loads until a search event arrives.
     */
    @Override
    public void initData() {

    }

    /**
     * A new search always restarts at page 1, so onSuccess replaces the list instead of appending
     * to it.
     */
    @Subscribe
    public void onEvent(CEvent.SearchCourse event){
        pageIndex = 1;
        keyWord = event.keyWord;
        loadCourses();
    }

    private void loadCourses(){
        Map<String, Object> map = new HashMap<>();
        // The comm map, keyword and paging values are serialized by Gson into one JSON string,
        // which is sent as the form field "data".
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyWord", keyWord);
        map.put("pageNumber", pageIndex);
        map.put("pageSize", pageSize);

        String data = new Gson().toJson(map);
        Disposable disposable = EasyHttp.post("curriulum/searchCurriulum")
                .baseUrl("https://api.example/study/")
                .params("data", data)
                .cacheKey(this.getClass().getSimpleName() + "curriulum/searchCurriulum" + pageIndex)
                .execute(new SimpleCallBack<HomeCourseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // A failed request moves pageIndex back from the value it was raised to
                        // before the request.
                        if(pageIndex > 1){
                            pageIndex--;
                        }
                        // Reports the failed load to the adapter's load-more state.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(HomeCourseResult result) {
                        List<HomeCourseResult.DataListBean> list = result.getDataList();
                        // Only the first page clears and refills dataList and installs the "no
                        // results" view. Later pages append to dataList here.
                        if(pageIndex == 1){
                            // The empty view is installed with the first page, so a search with no
                            // hits shows layout_search_empty.
                            View emptyView = getLayoutInflater().inflate(R.layout.layout_search_empty,null);
                            adapter.setEmptyView(emptyView);
                            dataList.clear();

                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.isFirstOnly(false);
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Any rows signal loadMoreComplete, and an empty page signals loadMoreEnd.
                        // For example, if page 3 comes back empty, pageIndex stays 3.
                        if(list.size()>0){
                            adapter.loadMoreComplete();
                        }else if(list.size() == 0){
                            adapter.loadMoreEnd();
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onItemClick(View view, int position) {
        //课程详情
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        // The position indexes dataList directly, and the course id goes to CourseActivity under
        // the extra "id".
        intent.putExtra("id",dataList.get(position).getCurriulumId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before loadCourses, so the request asks for the next page. After page 1 has
        // loaded, this requests pageNumber 2.
        pageIndex ++;
        adapter.getData();
        loadCourses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops later search events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Each request stored since the fragment was created is cancelled through EasyHttp.
        for(Disposable disposable:disposables){
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
