/*
 * Shows a user's short-video works in a three-column grid that pages in more items as the user
 * scrolls, and is hosted either under another user's homepage or under the user's own mine page.
 * The parent fragment's exact class decides which endpoint loadData calls. The own-page path also
 * puts one local draft-box entry in front of page one. Both paths share pageNumber and listBeans:
 * refresh resets them, load-more advances the page, and a failed request steps it back. Every
 * request's Disposable is kept and cancelled in onDestroy, and a click opens either the draft box
 * or the video player.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.doris.sample.greendao.DbHelper;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.activity.mine.MyDraftBoxActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.result.OtherWorkResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 作品列表
 */
public class OtherWorkFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener
{
    /**
     * Both bound fields are filled by OtherWorkFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.rcv_other_works)
    RecyclerView rcvOtherWorks;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Built over the same listBeans instance, so clearing or filling listBeans and then notifying
     * is enough to change the grid.
     */
    private BaseQuickAdapter<OtherWorkResult.ListBean,BaseViewHolder> adapter;
    private List<OtherWorkResult.ListBean> listBeans;
    /**
     * One entry per request sent; the list is only read in onDestroy to cancel them.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * One-based page index: refresh sets it to 1, load-more adds 1 before the request, and onError
     * takes 1 back when it is above 1.
     */
    private int pageNumber=1;
    /**
     * A page that comes back with fewer than 12 items ends load-more.
     */
    private int pageSize=12;
    private MMKV mmkv;
    /**
     * Read once in initView and used for the draft-box query; onItemClick reads "userid" from MMKV
     * again instead.
     */
    private String userId;

    @Override
    public View createView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.fragment_other_work,null);
    }

    @Override
    protected void initView(View view)
    {
        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeString("userid");
        listBeans = new ArrayList<>();
        //我的界面作品列表与他人主页作品列表共用,需判断父页面
        rcvOtherWorks.setLayoutManager(new GridLayoutManager(context,3));

        // Used only for server works; the error and placeholder images are the same drawable.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .error(R.drawable.error_bg)
                .placeholder(R.drawable.error_bg);

        // convert fills one grid cell per item.
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_other_work,listBeans) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                TextView tvLikeNum = helper.getView(R.id.tv_like_num);
                ImageView ivLock = helper.getView(R.id.iv_lock);
                ImageView imSvideo = helper.getView(R.id.iv_image);
                TextView draftBox = helper.getView(R.id.tv_draft_box);

                // The draft entry shows the draft label in place of the like count, and its cover
                // is a local video path, not an image URL.
                if (item.isDraftBox()){
                    draftBox.setVisibility(View.VISIBLE);
                    tvLikeNum.setVisibility(View.GONE);
                    ivLock.setVisibility(View.GONE);
                    //取视频帧作为封面,并设置磁盘缓存策略
                    com.bumptech.glide.request.RequestOptions options1 = com.bumptech.glide.request.RequestOptions.frameOf(1000L);
                    options1.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    com.bumptech.glide.Glide.with(OtherWorkFragment.this.context).load(item.getStaticCover())
                            .apply(options1.error(R.drawable.error_bg).placeholder(R.drawable.error_bg))
                            .into(imSvideo);
                }else {
                    draftBox.setVisibility(View.GONE);
                    tvLikeNum.setVisibility(View.VISIBLE);
                    ivLock.setVisibility(View.VISIBLE);

                    com.bumptech.glide.Glide.with(OtherWorkFragment.this.context).load(item.getStaticCover()).apply(options).into(imSvideo);
                }
                    // These lines run after both branches, so the like text is set on every cell,
                    // and getVisible() finally decides the lock icon: "0" shows it and any other
                    // value hides it, replacing the branch's choice.
                    tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));

                    if(item.getVisible().equals("0")){
                        ivLock.setVisibility(View.VISIBLE);
                    }else {
                        ivLock.setVisibility(View.GONE);
                    }
            }
        };

        // Compares exact classes. Under MineFragment no empty view is set, so an empty list shows
        // a blank grid.
        if (!(getParentFragment().getClass() == MineFragment.class)){
            View view2 = getLayoutInflater().inflate(R.layout.layout_other_work_empty,null);
            adapter.setEmptyView(view2);
            adapter.isUseEmpty(true);
        }
        rcvOtherWorks.setAdapter(adapter);

        // Pull-down refresh is off; after the first load, new data only comes from load-more or an
        // outside call to refresh().
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(layout -> {
                // Advanced before the request; onError rolls it back so the same page can be
                // retried.
                pageNumber++;
                loadData();

        });

        adapter.setOnRecyclerViewItemClickListener(this);

        // The first load happens only when an OTHER_USERID is stored or the host is
        // OtherInfoActivity; otherwise the grid waits for refresh().
        if(!TextUtils.isEmpty(mmkv.decodeString("OTHER_USERID"))||getActivity().getClass()==OtherInfoActivity.class){
            refresh();
        }
    }

    @Override
    public void initData()
    {

    }

    /**
     * 刷新
     */
    public void refresh()
    {
        // listBeans is null until initView runs, so an earlier refresh() call does nothing.
        if (listBeans != null)
        {
            listBeans.clear();
            // Notifying before the request clears the old user's cells at once instead of leaving
            // them until the reply.
            adapter.notifyDataSetChanged();
            pageNumber=1;
            loadData();
        }
    }

    /**
     * 获取他人主页数据/我的界面数据
     */
    private void loadData()
    {

            // Exact class match: any other parent, a subclass included, sends no request.
            if (getParentFragment().getClass() == OtherHomepageFragment.class) {
                loadOtherSvideos();
            } else if (getParentFragment().getClass() == MineFragment.class) {
                loadPersonalSvideos();
            }
    }

    /**
     * 获取他人主页的视频列表
     */
    private void loadOtherSvideos()
    {

        Map<String, Object> params = new HashMap<>();
        // The body is JSON sent in the form field "data", e.g.
        // {"comm":{...},"page":{"pageNumber":2,"pageSize":12},"otherUid":"..."}.
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> params1 = new HashMap<>();
        params1.put("pageNumber",pageNumber);
        params1.put("pageSize",pageSize);
        params.put("page",params1);
        params.put("otherUid",mmkv.decodeString("OTHER_USERID"));
        Disposable disposable = EasyHttp
                .post("recommendca/hisSvideo")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherWorkResult>(){

                    @Override
                    public void onSuccess(OtherWorkResult result)
                    {
                        if (result!=null){
                            List<OtherWorkResult.ListBean> listBeans = result.getList();
                        // Page 1 replaces the whole list; later pages go through addData, which
                        // appends to the same list and notifies.
                        if (pageNumber==1)
                        {
                            OtherWorkFragment.this.listBeans.clear();
                            OtherWorkFragment.this.listBeans.addAll(listBeans);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            adapter.addData(listBeans);
                        }

                        // The first argument is a 500 ms delay before the indicator closes; true
                        // marks success.
                        refreshLayout.finishRefresh(500,true);

                        // More pages remain only if this page was full and the shown count differs
                        // from total. With total 30: 12, then 24 (not 30, so more), then 6 (not
                        // full, so no more). With total 24, the count reaches 24 after page 2,
                        // which ends loading.
                        if ((listBeans.size() == pageSize)&&(OtherWorkFragment.this.listBeans.size()!=result.getTotal())){
                            refreshLayout.setNoMoreData(false);
                            // The third argument is noMoreData: false keeps load-more enabled,
                            // true turns it off.
                            refreshLayout.finishLoadMore(500,true,false);
                        }else {
                            refreshLayout.finishLoadMore(500,true,true);
                        }

                        // Runs after every successful page, not only page 1.
                        updateLastUser();
                        }
                    }

                    @Override
                    public void onError(ApiException e)
                    {
                        showToast(e.getMessage());
                        // Stops the loading indicator as failed. pageNumber steps back to the
                        // failed page.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Marks the load as failed but leaves no-more-data false, so the user can
                        // pull up again to retry.
                        refreshLayout.finishLoadMore(500,false,false);
                    }
                });
        disposables.add(disposable);

    }

    /**
     * 获取个人界面的视频列表
     */
    private void loadPersonalSvideos()
    {
        // Same body as the other-user request but without otherUid.
        Map<String, Object> params = new HashMap<>();
        params.put("comm",
                JfUtility.getCommMap(getActivity()));
        Map<String, Object> page=new HashMap<>();
        page.put("pageNumber",pageNumber);
        page.put("pageSize",pageSize);
        params.put("page",page);

        Disposable disposable = EasyHttp
                .post("usera/personalSvideo")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherWorkResult>()
                {
                    @Override
                    public void onSuccess(OtherWorkResult t)
                    {
                        List<OtherWorkResult.ListBean> listBeans = t.getList();
                        if (pageNumber==1){
                            OtherWorkFragment.this.listBeans.clear();
                            //获取草稿箱
                            List<DraftBox> draft=DbHelper.queryDraftBoxes(userId);
                            if(draft.size()>0){
                                //从数据库取出的草稿箱证明有未提交的视频，需剥离组装
                                OtherWorkResult.ListBean draftBox = new OtherWorkResult.ListBean();
                                //标记为草稿箱条目
                                draftBox.setDraftBox(true);
                                //草稿有数据,替换封面展示
                                draftBox.setStaticCover(draft.get(draft.size()-1).getVideoPath());

                                // Added to the shown list before the server page is copied, so it
                                // sits at adapter position 0.
                                OtherWorkFragment.this.listBeans.add(draftBox);
                            }

                            OtherWorkFragment.this.listBeans.addAll(listBeans);
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.addData(listBeans);
                        }

                        refreshLayout.finishRefresh(500,true);

                        // Same rule as the other-user request; here the shown count includes the
                        // draft entry when there is one.
                        if ((listBeans.size() == pageSize)&&(OtherWorkFragment.this.listBeans.size()!=t.getTotal())){
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500,true,false);
                        }else {
                            refreshLayout.finishLoadMore(500,true,true);
                        }

                        updateLastUser();
                    }

                    @Override
                    public void onError(ApiException e)
                    {
                        showToast(e.getMessage());
                        // Steps back so the next load-more asks for the failed page again.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        refreshLayout.finishLoadMore(500,false,false);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Scrolls to the top when the stored OTHER_USERID differs from COURSE_LAST_USERID, then saves
     * it. Example: last "A" and other "B" scroll and store "B"; a first run with a non-empty id
     * also scrolls, because the default is "".
     */
    private void updateLastUser()
    {
        if (!mmkv.decodeString("COURSE_LAST_USERID", "").equals(mmkv.decodeString("OTHER_USERID"))) rcvOtherWorks.scrollToPosition(0);
        mmkv.encode("COURSE_LAST_USERID",mmkv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending callbacks from updating this fragment's views after it is
        // destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // The draft entry is always at index 0 when present, and clicking it opens the draft box
        // instead of the player.
        if (listBeans.get(position).isDraftBox()){
           navigateTo(MyDraftBoxActivity.class);
        }else {
            Bundle bundle = new Bundle();
            // Tells the player the work is the current user's own by comparing its uid with the
            // stored "userid".
            if (listBeans.get(position).getUid().equals(mmkv.decodeString("userid"))){
                bundle.putString("oneself","1");
            }

            bundle.putString("vid",listBeans.get(position).getVid());
            navigateTo(SvideoPlayActivity.class,bundle);
        }
    }
}
