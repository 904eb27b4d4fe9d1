/*
 * Shows teacher search results in a paged list. A CEvent.SearchTeacher event resets paging to page
 * 1, stores the keyword and requests teacher/searchTeacher. The adapter's load-more callback
 * fetches later pages with that same keyword. dataList is the adapter's initial data, and
 * onItemClick indexes it by position to open TeacherActivity with the teacher's user id. initView
 * sets up the adapter, its listeners and the EventBus registration, and onDestroy unregisters and
 * cancels each stored request.
 */
package com.lormezo.college.fragment.home;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.lormezo.college.activity.TeacherActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.TeacherSearchResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchTeacherFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener,BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    /**
     * The rows handed to the adapter; onItemClick looks up a tapped row here by position.
     */
    private List<TeacherSearchResult.DataListBean> dataList;
    private BaseQuickAdapter<TeacherSearchResult.DataListBean, BaseViewHolder> adapter;

    /**
     * Holds each request's Disposable so onDestroy can cancel it.
     */
    private List<Disposable> disposables = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Only onEvent sets this, and every later page request reuses it.
     */
    private String keyWord = null;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_teacher,null);
    }

    @Override
    protected void initView(View view) {
        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<TeacherSearchResult.DataListBean, BaseViewHolder>(R.layout.item_search_teacher,dataList) {

            @Override
            protected void convert(BaseViewHolder holder, TeacherSearchResult.DataListBean bean) {
                // Each avatar is cropped to a circle, with img_avatar shown while loading and on
                // failure. A new RequestOptions is built for every bound row.
                Glide.with(getActivity()).load(bean.getHeadImg()).apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into((ImageView) holder.getView(R.id.iv_face));

                holder.setText(R.id.tv_name,bean.getNickName());
                // comma-separated list of the teacher's labels
                String labelName = "";
                for(int i=0;i<bean.getLeacherLabelList().size();i++){
                    if(labelName.length() == 0){
                        labelName += bean.getLeacherLabelList().get(i).getLabelName();
                    }else {
                        labelName += "," + bean.getLeacherLabelList().get(i).getLabelName();
                    }
                }

                holder.setText(R.id.tv_sign,labelName);
                // The course count and the student count are joined directly to their display
                // suffixes.
                holder.setText(R.id.tv_course_num,bean.getClassTotalNumber() + "门课程");
                holder.setText(R.id.tv_study_num,bean.getPople() + "位学员");
            }
        };
        adapter.setOnRecyclerViewItemClickListener((BaseQuickAdapter.OnRecyclerViewItemClickListener)this);
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation(2);
        adapter.setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener)this);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);

        xrData.setAdapter(adapter);

        // Registered after the adapter exists, so onEvent always has a list to fill.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {

    }

    @Subscribe
    public void onEvent(CEvent.SearchTeacher event){
        // Resetting to 1 makes onSuccess replace the list instead of appending to it.
        pageIndex = 1;
        keyWord = event.keyWord;
        loadTeachers();
    }

    private void loadTeachers(){
        Map<String, Object> map = new HashMap<>();
        // The comm map, keyword and paging values become one JSON string, which is sent as the
        // form field "data".
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyWord", keyWord);
        map.put("pageNumber", pageIndex);
        map.put("pageSize", pageSize);

        String data = new Gson().toJson(map);
        Disposable disposable = EasyHttp.post("teacher/searchTeacher")
                .baseUrl("https://api.example/study/")
                .params("data", data)
                .cacheKey(this.getClass().getSimpleName() + "teacher/searchTeacher" + pageIndex)
                .execute(new SimpleCallBack<TeacherSearchResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Page 1 is never lowered. For example, a failed request for page 3 leaves
                        // pageIndex at 2.
                        if(pageIndex > 1){
                            pageIndex --;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(TeacherSearchResult result) {
                        List<TeacherSearchResult.DataListBean> list = result.getDataList();
                        if(pageIndex == 1){
                            // The empty view is installed with the first page, so a search with no
                            // hits shows layout_search_empty.
                            View emptyView = getLayoutInflater().inflate(R.layout.layout_search_empty,null);
                            adapter.setEmptyView(emptyView);
                            dataList.clear();

                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else {
                            // Later pages go through adapter.addData rather than dataList.addAll.
                            adapter.addData(list);
                        }
                        // An empty page signals loadMoreEnd, and any rows signal loadMoreComplete.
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
        Intent intent = new Intent(getActivity(), TeacherActivity.class);
        // The position indexes dataList directly, and the user id goes to TeacherActivity under
        // the extra "id".
        intent.putExtra("id",dataList.get(position).getUserId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request, so loadTeachers asks for the next page. A
        // failed request lowers it again, so the next load-more retries the same page.
        pageIndex ++;
        adapter.getData();
        loadTeachers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops later search events from reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        // Each request stored in disposables is cancelled through EasyHttp.
        for(Disposable disposable:disposables){
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
