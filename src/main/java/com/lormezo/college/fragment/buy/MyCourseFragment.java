/*
 * Shows the user's courses from buyClass/queryBuyClass as a paged list with pull-to-refresh and
 * load-more. initData, a refresh, a load-more and a CEvent.RefrashTeacher event each call
 * loadData, but only when both the app token and the user id are stored. pageNumber is shared
 * state: callers set it before loadData, and the error path steps it back. The callback either
 * replaces the shared dataList (page 1) or appends to it, then ends the refresh and load-more
 * animations. Tapping a row opens CourseActivity with that course's id.
 */
package com.lormezo.college.fragment.buy;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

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
import com.lormezo.college.result.MyCourseResultt;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.LeanTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCourseFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list object is handed to the adapter, so clearing or filling it here changes what
     * the adapter shows once the adapter is notified.
     */
    private List<MyCourseResultt.DataListBean> dataList;
    private BaseQuickAdapter<MyCourseResultt.DataListBean, BaseViewHolder> adapter;
    /**
     * The page number sent to the server starts at 1. A fresh load sets it to 1, load-more raises
     * it, and a failed request lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Built once in initView and reused for every row's cover, with the same drawable as both the
     * placeholder and the error image.
     */
    private RequestOptions requestOptions;
    /**
     * Holds only the latest request from loadData. Each new load replaces the earlier one here,
     * and onDestroyView cancels the one held at that time.
     */
    private Disposable disposable;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_mycourse, null);
    }

    @Override
    protected void initView(View view) {
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder322_192)
                .error(R.drawable.placeholder322_192);
        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyCourseResultt.DataListBean, BaseViewHolder>(R.layout.item_my_course, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, MyCourseResultt.DataListBean bean) {
                Glide.with(getActivity()).load(bean.getCover()).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_img));
                holder.setText(R.id.tv_title,bean.getTitle());
                // percent must parse as an integer. Values of 100 or more are shown as 100, so
                // "135" shows 100% and "40" shows 40%.
                holder.setText(R.id.tv_jindu,"已学"+(Integer.parseInt(bean.getPercent())>= 100?100:Integer.parseInt(bean.getPercent()))+"%");

                // serial "1" and "2" show the rl_left ribbon with two different status texts, and
                // LeanTextView gets 315 degrees. Any other value hides the ribbon, which also
                // resets a recycled row.
                if(bean.getSerial().equals("1")){
                    holder.setVisible(R.id.rl_left,true);
                    holder.setText(R.id.tv_status,"连载");
                    ((LeanTextView)holder.getView(R.id.tv_status)).setmDegrees(315);
                }else if(bean.getSerial().equals("2")){
                    holder.setVisible(R.id.rl_left,true);
                    holder.setText(R.id.tv_status,"完结");
                    ((LeanTextView)holder.getView(R.id.tv_status)).setmDegrees(315);
                }else {
                    holder.setVisible(R.id.rl_left,false);
                }

                // Only an exclusive value of exactly "1" shows tv_dujia. Any other value hides it,
                // so a reused holder never keeps a badge from an earlier row.
                if(bean.getExclusive().equals("1")){
                    holder.setVisible(R.id.tv_dujia,true);
                }else {
                    holder.setVisible(R.id.tv_dujia,false);
                }
            }
        };
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnRecyclerViewItemClickListener(this);//设置点击监听
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        xrData.setAdapter(adapter);

        // Paired with the unregister in onDestroyView. EventBus throws if the same object is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        mClassicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle)).setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11f).setTextTimeMarginTop(10f).setTextSizeTitle(15f).setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(mClassicsHeader);

        ClassicsFooter mClassicsFooter = new ClassicsFooter(getActivity());
        mClassicsFooter.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle)).setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setDrawableSize(11f).setTextSizeTitle(15f).setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(mClassicsFooter);

        // A pull-to-refresh reloads from page 1 only when both the token and the user id are
        // non-empty.
        refreshLayout.setOnRefreshListener(layout -> {
            if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken",""))
                    && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
                pageNumber = 1;
                loadData();
            }
        });

        // Load-more increments the page before loading; on failure the page is stepped back, so the
        // next load-more asks for the same page.
        refreshLayout.setOnLoadMoreListener(layout -> {
            if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken",""))
                    && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
                pageNumber ++;
                adapter.getData();
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses the same login check as refresh. With no stored token or user id,
        // nothing is requested.
        if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken",""))
                && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
            pageNumber = 1;
            loadData();
        }
    }

    /**
     * The request sends the common map, the user id and the paging values as one JSON string in
     * the "data" field.
     */
    private void loadData(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("uid",SharedPrefusUtil.getValue(getActivity(),"User","userid",""));
        map.put("pageNumber",pageNumber);
        map.put("pageSize",pageSize);

        disposable = EasyHttp.post("buyClass/queryBuyClass")
                .baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(map))
                .cacheKey(getClass().getSimpleName() + "buyClass/queryBuyClass" +pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MyCourseResultt>(){
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Page 1 is never lowered, so a failed refresh leaves pageNumber at 1.
                        if(pageNumber > 1){
                            pageNumber --;
                        }
                        // Both animations are ended because the same callback serves refresh and
                        // load-more, and nothing records which of them started the request.
                        refreshLayout.finishRefresh(500,false);//传入false表示刷新失败
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    @Override
                    public void onSuccess(MyCourseResultt response) {
                        List<MyCourseResultt.DataListBean> dataListBeans = response.getDataList();
                        // Page 1 clears dataList, refills it in place and notifies the whole
                        // adapter. Later pages go through addData, so 10 rows from page 1 plus 4
                        // rows from page 2 show 14 rows.
                        if(pageNumber == 1){
                            dataList.clear();
                            dataList.addAll(dataListBeans);
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.addData(dataListBeans);
                        }

                        refreshLayout.finishRefresh(500,true);
                        // A non-empty page clears the no-more-data state and ends load-more
                        // normally. An empty page ends load-more with noMoreData set to true, so
                        // after 10 rows and then 0 rows the footer reports the end of the list.
                        if(dataListBeans.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500,true,false);
                        }else {
                            if(dataListBeans.size() == 0){
                                refreshLayout.finishLoadMore(500,true,true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the held request, so its callback does not run against a destroyed view.
        EasyHttp.cancelSubscription(disposable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        // position is used directly as an index into dataList.
        intent.putExtra("id",dataList.get(position).getCurriulumId());
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(CEvent.RefrashTeacher refrashTeacher){
        if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken","")) && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
            pageNumber = 1;
            loadData();
        }
    }
}
