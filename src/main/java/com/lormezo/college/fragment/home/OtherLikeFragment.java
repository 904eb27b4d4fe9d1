/*
 * Shows a three-column grid of liked videos, fetched one page at a time. If the parent fragment is
 * exactly OtherHomepageFragment, it loads the likes of the user whose id is stored in MMKV under
 * OTHER_USERID; if the parent is exactly MineFragment, it loads the current user's likes. initView
 * builds an adapter over the shared items list and calls reload(), which resets to page 1 and
 * calls loadData() to choose the request. Both request callbacks then replace or append rows,
 * close the refresh and load-more states, and scroll to the top when the viewed user has changed.
 * Tapping a cell opens SvideoPlayActivity with the item's vid.
 */
package com.lormezo.college.fragment.home;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.result.OtherLikeResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 喜欢Tab
 */
public class OtherLikeFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * MMKV default store. It is read for the viewed user's id and holds the last user id shown, so
     * that a user change can be detected.
     */
    private MMKV kvStore;

    /**
     * The page requested next, counting from 1. It is set to 1 by reload(), raised on load-more,
     * and lowered again on a failed non-first page.
     */
    private int pageNumber=1;
    private int pageSize=12;

    @BindView(R.id.rcv_other_like)
    RecyclerView rcvOtherLike;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<OtherLikeResult.ListBean, BaseViewHolder> adapter;
    private List<OtherLikeResult.ListBean> items;
    /**
     * Every request made by this fragment is added here so that onDestroy can cancel whatever is
     * still running.
     */
    private List<io.reactivex.disposables.Disposable> disposables=new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent; attaching the view is left to the caller.
        return inflater.inflate(R.layout.fragment_other_like,null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view) {
        kvStore = MMKV.defaultMMKV();
        items = new ArrayList<>();
        // Three cells per row; with pageSize 12, a full page fills four rows.
        rcvOtherLike.setLayoutManager(new GridLayoutManager(context,3));
        /**
         * 图片加载失败及占位图设置
         */
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .error(R.drawable.error_bg)
                .placeholder(R.drawable.error_bg);
        // The adapter is built over the same items list that the request callbacks clear and
        // refill. That is why the items.clear() calls below must be followed by
        // notifyDataSetChanged().
        adapter = new BaseQuickAdapter<OtherLikeResult.ListBean, BaseViewHolder>(R.layout.item_home_other_like,items) {
            @Override
            protected void convert(BaseViewHolder helper, OtherLikeResult.ListBean item) {
                // A null row is left unbound rather than failing on its getters.
                if (item==null){
                    return;
                }
                com.bumptech.glide.Glide.with(OtherLikeFragment.this.context)
                        .load(item.getStaticCover())
                        .apply(requestOptions)
                        .into((ImageView)helper.getView(R.id.iv_image));

                TextView tvLikeNum = (TextView) helper.getView(R.id.tv_like_num);
                // getPraiseNum() comes back as a string and is parsed to a long before
                // JfUtility.formatNum. A non-numeric value throws here, while the row is being
                // bound.
                tvLikeNum.setText(JfUtility.formatNum(Long.valueOf(Long.parseLong(item.getPraiseNum()))));
            }
        };
        rcvOtherLike.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // Load-more asks for the next page. The counter is raised before the request, and a failed
        // request lowers it again.
        refreshLayout.setOnLoadMoreListener(layout-> {
            pageNumber++;
            // loadData reads pageNumber when it builds the page map, so the increment above has to
            // come first.
            loadData();
        });

        // This compares exact classes, so a subclass of MineFragment still gets the empty view.
        // Only a parent that is exactly MineFragment shows a blank grid when it has no rows.
        if (getParentFragment().getClass()!= MineFragment.class) {
            View emptyView = getLayoutInflater().inflate(R.layout.layout_other_like_empty, null);
            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(true);
        }
        adapter.setOnRecyclerViewItemClickListener(this);

        String contentId = kvStore.decodeString("OTHER_USERID");
        // The first load runs if a viewed-user id is stored, or if the host activity is
        // OtherInfoActivity even when no id is stored.
        if (!TextUtils.isEmpty(contentId)||getActivity().getClass()== OtherInfoActivity.class) {
            reload();
        }
    }

    public void reload(){
        // items is only set in initView, so calling reload() before the view exists does nothing.
        if (items!=null){
            items.clear();
            adapter.notifyDataSetChanged();
            pageNumber=1;
            loadData();
        }
    }
    /**
     * 请求网络数据
     */
    private void loadData() {
        // A parent of any other class sends no request, so the list stays empty and the refresh
        // states stay open.
        if (getParentFragment().getClass()==OtherHomepageFragment.class) {
            requestHisEnjoy();
        }else if (getParentFragment().getClass()== MineFragment.class){
            requestPersonalLike();
        }
    }

    /**
     * 他人喜欢
     */
    private void requestHisEnjoy() {
        //请求参数
        HashMap<String, Object> data = new HashMap<>();
        data.put("comm", JfUtility.getCommMap(getActivity()));//通用参数Map
        //其余参数
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber",pageNumber);//页码
        page.put("pageSize",pageSize);//每页条数
        data.put("page",page);
        // The viewed user's id is read at the moment of the request, so the value in MMKV then
        // decides whose likes come back.
        data.put("otherUid", kvStore.decodeString("OTHER_USERID"));

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("recommendca/hisEnjoy")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(data))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherLikeResult>() {
                    @Override
                    public void onSuccess(OtherLikeResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Page 1 is never lowered. A failed first load leaves pageNumber at 1, so
                        // the next load-more asks for page 2.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Ends load-more after 500 ms as failed, without setting the no-more-data
                        // state, so the user can try again.
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    public void handleResult(OtherLikeResult result) {
                        List<OtherLikeResult.ListBean> list = result.getList();
                        // Page 1 replaces all rows (covering both the first load and reload()),
                        // while later pages are appended through the adapter.
                        if (pageNumber==1){
                            items.clear();
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter.addData(list);
                        }
                        refreshLayout.finishRefresh(500,true);
                        // More pages are allowed only when this page came back full and
                        // items.size() differs from the server total. For example, with total 30:
                        // page 1 and page 2 return 12 each, then page 3 returns 6, which is short
                        // of 12, so no-more-data is set. A short page is treated as the last page
                        // whatever the total says.
                        if(list.size()==pageSize&&items.size()!=result.getTotal()){
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500,true,false);
                        }else{
                            refreshLayout.finishLoadMore(500,true,true);
                        }
                        scrollToTopIfUserChanged();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 查看的用户变化时滚动到顶部
     */
    private void scrollToTopIfUserChanged() {
        // 判断是否为同一个用户
        String lastDiscoverContent = kvStore.decodeString("COURSE_LAST_USERID", "");
        // The last id is read with a default of empty text, so the comparison always has a
        // non-null value to call equals on. If the stored viewed-user id differs, the grid jumps
        // back to its first cell.
        if (!lastDiscoverContent.equals(kvStore.decodeString("OTHER_USERID"))) {
            rcvOtherLike.scrollToPosition(0);
        }
        // Stores the current viewed-user id so the next response compares against it.
        kvStore.encode("COURSE_LAST_USERID",kvStore.decodeString("OTHER_USERID"));
    }

    /**
     * 个人喜欢
     */
    private void requestPersonalLike() {
        //请求参数
        HashMap<String, Object> data = new HashMap<>();
        // Unlike requestHisEnjoy, this request sends no otherUid, only the common fields and the
        // page.
        data.put("comm", JfUtility.getCommMap(getActivity()));//通用参数Map
        //其余参数
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber",pageNumber);//页码
        page.put("pageSize",pageSize);//每页条数
        data.put("page",page);

        io.reactivex.disposables.Disposable disposable = EasyHttp.post("usera/personalLike")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(data))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherLikeResult>() {
                    @Override
                    public void onSuccess(OtherLikeResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    public void handleResult(OtherLikeResult result) {
                        List<OtherLikeResult.ListBean> list = result.getList();
                        if (pageNumber==1){
                            items.clear();
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter.addData(list);
                        }
                        refreshLayout.finishRefresh(500,true);
                        // This uses the same paging rule as requestHisEnjoy: a full page plus a
                        // count that differs from the total keeps load-more open.
                        if(list.size()==pageSize&&items.size()!=result.getTotal()){
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500,true,false);
                        }else{
                            refreshLayout.finishLoadMore(500,true,true);
                        }
                        // This also runs for the current user's likes, and it compares against the
                        // same OTHER_USERID key.
                        scrollToTopIfUserChanged();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows without a vid are ignored, so tapping them opens nothing.
        if (items.get(position)!=null&&!TextUtils.isEmpty(items.get(position).getVid())){
            Bundle bundle = new Bundle();
            bundle.putString("vid",items.get(position).getVid());
            navigateTo(SvideoPlayActivity.class,bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request recorded in disposables, so no callback reaches the adapter after
        // the fragment is destroyed.
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
