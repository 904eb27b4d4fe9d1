/*
 * Lists the user's subscriptions from subscribe/querySubscribe as a paged list with
 * pull-to-refresh, load-more and a removable row action; rows open TeacherActivity. Loading
 * follows the same pageNumber flow as MyCourseFragment: callers set the page, loadData replaces or
 * appends to dataList, and a failure steps the page back. removeSubscribe drops the row on success
 * and posts CEvent.RefrashTeacher. This fragment also handles that event, so every removal is
 * followed by a reload of page 1. The Disposable of every request is kept in disposables, and
 * onDestroyView cancels each one.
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
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.TeacherActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.MySubscribeResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.SwipeItemLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Cast from getActivity() in initView, so the host must be a MainActivity or the cast throws
     * ClassCastException. It is used only for the removal result dialogs.
     */
    private MainActivity mainActivity;
    /**
     * Collects the request from every loadData and removeSubscribe call. Entries are never
     * removed, and onDestroyView cancels each one.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BaseQuickAdapter<MySubscribeResult.DataListBean, BaseViewHolder> adapter;
    private List<MySubscribeResult.DataListBean> dataList;
    /**
     * 1-based page sent with each query. It is reset to 1 for a fresh load, raised by load-more
     * and lowered again on failure.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_subscribe,null);
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        mainActivity = (MainActivity) getActivity();

        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MySubscribeResult.DataListBean, BaseViewHolder>(R.layout.item_subscribe, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, final MySubscribeResult.DataListBean bean) {
                // Avatars are circle-cropped, with img_avatar as both the placeholder and the
                // error image. A new RequestOptions is built on every bind.
                Glide.with(getActivity()).load(bean.getHeadImg()).apply(new RequestOptions().placeholder(R.drawable.img_avatar).error(R.drawable.img_avatar).circleCrop()).into((ImageView) holder.getView(R.id.iv_img));
                holder.setText(R.id.tv_name,bean.getNickName());
                String lable = "";
                // Joins the label names with commas: labels A, B, C give "A,B,C", and an empty
                // list leaves the text empty. A comma is added only once lable is non-empty, so an
                // empty first name adds no leading comma.
                for(int i=0;i<bean.getLeacherLabelList().size();i++){
                    if(lable.length() == 0){
                        lable+=bean.getLeacherLabelList().get(i).getLabelName();
                    }else {
                        lable += ","+bean.getLeacherLabelList().get(i).getLabelName();
                    }
                }
                holder.setText(R.id.tv_sign,lable);
                // Tapping the row body opens TeacherActivity for this entry's user id, just as
                // onItemClick does.
                holder.setOnClickListener(R.id.ll_parent, (view1 -> {
                    Intent intent = new Intent(getActivity(), TeacherActivity.class);
                    intent.putExtra("id",bean.getUserId());
                    startActivity(intent);
                }));
                // getLayoutPosition runs when ll_menu is tapped, not when the row was bound, so
                // the position follows rows that have moved since binding.
                holder.setOnClickListener(R.id.ll_menu, view1 -> removeSubscribe(bean.getUserId(),holder.getLayoutPosition()));
            }
        };
        View emptyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnRecyclerViewItemClickListener(this);//设置点击监听
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        xrData.setAdapter(adapter);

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

        refreshLayout.setOnRefreshListener(layout -> {
            if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken",""))
                    && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
                pageNumber = 1;
                loadData();
            }
        });

        // Load-more increments the page before loading; on failure the page is stepped back.
        refreshLayout.setOnLoadMoreListener(layout -> {
            if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken",""))
                    && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
                pageNumber ++;
                adapter.getData();
                loadData();
            }
        });

        // Adds SwipeItemLayout's touch listener to the RecyclerView, so the list's touch events
        // also reach that listener.
        xrData.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }

    @Override
    public void initData() {
        // The first load uses the same login check as refresh. Without a stored token and user id,
        // nothing is requested.
        if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken",""))
                && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
            pageNumber = 1;
            loadData();
        }
    }

    private void loadData(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("uid", SharedPrefusUtil.getValue(getActivity(),"User","userid",""));
        map.put("pageNumber",pageNumber);
        map.put("pageSize",pageSize);

        // Unlike MyCourseFragment, the request is kept in a local variable and then added to
        // disposables, so earlier requests stay cancellable.
        Disposable disposable = EasyHttp.post("subscribe/querySubscribe")
                .baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(map))
                .cacheKey(getClass().getSimpleName() + "subscribe/querySubscribe" +pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MySubscribeResult>(){
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Only a page above 1 is stepped back, so a failed refresh stays on page 1
                        // and a failed load-more asks for the same page again.
                        if(pageNumber > 1){
                            pageNumber --;
                        }
                        // Both animations end here because the same callback serves refresh and
                        // load-more.
                        refreshLayout.finishRefresh(500,false);//传入false表示刷新失败
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    @Override
                    public void onSuccess(MySubscribeResult response) {
                        List<MySubscribeResult.DataListBean> dataListBeans = response.getDataList();
                        // Page 1 replaces the contents of the shared dataList and notifies the
                        // adapter. Later pages are appended with addData, so 10 rows plus 3 rows
                        // show 13.
                        if(pageNumber == 1){
                            dataList.clear();
                            dataList.addAll(dataListBeans);
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.addData(dataListBeans);
                        }

                        refreshLayout.finishRefresh(500,true);
                        // An empty page ends load-more with noMoreData set to true. A non-empty
                        // page clears that state, so load-more works again after a refresh.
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
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels every request started by this fragment, including finished ones that are still
        // in the list.
        for(Disposable disposable:disposables){
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), TeacherActivity.class);
        // position is used directly as an index into dataList.
        intent.putExtra("id",dataList.get(position).getUserId());
        startActivity(intent);
    }

    /**
     * Sends status "0" for the given userId. position is the adapter row to drop once the server
     * accepts the removal.
     */
    private void removeSubscribe(String userId,int position){
        HashMap<String,Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("uid", SharedPrefusUtil.getValue(getActivity(),"User","userid",""));
        map.put("userId",userId);
        map.put("status","0");

        Disposable disposable = EasyHttp.post("subscribe/removeSubscribe")
                .baseUrl("https://api.example/app/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>(){
                    @Override
                    public void onError(ApiException e) {
                        mainActivity.showErrorDialog("删除失败" + e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        mainActivity.showSuccessDialog("删除成功", 2000);
                        // Drops the row right away. The event posted next also makes onEvent below
                        // reload page 1.
                        adapter.remove(position);

                        // Carries the removed userId and 0. Both this fragment and
                        // MyCourseFragment handle it by reloading their first page.
                        EventBus.getDefault().post(new CEvent.RefrashTeacher(userId,0));
                    }
                });
        disposables.add(disposable);
    }

    @Subscribe
    public void onEvent(CEvent.RefrashTeacher refrashTeacher){
        if(!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","apptoken","")) && !TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(),"User","userid",""))){
            pageNumber = 1;
            loadData();
        }
    }

}
