/*
 * Shows the user's own short videos in a three-column grid, fetched 12 at a time from
 * personalSvideo. When local drafts exist for the user, page 1 starts with a draft-box tile.
 * loadData posts the current page, and handleResult replaces rows on page 1, appends them
 * otherwise, and ends load-more on an empty or last page. Tapping a video hands the list without
 * the draft tile, the paging state and the endpoint to the player, and tapping the tile opens the
 * draft box.
 */
package com.lormezo.college.fragment.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.activity.mine.MyDraftBoxActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.result.OtherWorkResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.layoutmanager.CustomGridLayoutManger;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkFragment extends BaseFragment {
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> workAdapter;
    @BindView(R.id.rcv_other_works)
    RecyclerView rcvOtherWorks;

    /**
     * One Disposable per loadData call, all cancelled in onDestroy.
     */
    private List<Disposable> requests = new ArrayList<>();


    /**
     * 1-based page cursor. Load-more raises it, refresh resets it, and a failed request steps it
     * back. Its current value is also handed to the player.
     */
    private int pageNumber = 1;
    private int pageSize = 12;

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public View createView(LayoutInflater localLayoutInflater) {
        return localLayoutInflater.inflate(R.layout.fragment_other_work, null);
    }


    @Override
    protected void initView(View view) {
        // Three columns per grid row.
        rcvOtherWorks.setLayoutManager(new CustomGridLayoutManger(this.context, 3));
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        workAdapter =
                new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(
                        R.layout.item_home_other_work, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {

                        bindWorkItem(helper, item);
                    }

                    // The draft tile shows only its label and a cover taken from a draft's video
                    // path. It returns early, so the title, like count and lock are never set for
                    // it.
                    protected void bindWorkItem(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                        TextView tvLikeNum = helper.getView(R.id.tv_like_num);
                        ImageView ivLock = helper.getView(R.id.iv_lock);
                        ImageView ivImage = helper.getView(R.id.iv_image);
                        TextView tvTitle = helper.getView(R.id.tv_title);

                        TextView tvDraftBox = helper.getView(R.id.tv_draft_box);


                        if (item.isDraftBox()) {
                            tvDraftBox.setVisibility(View.VISIBLE);
                            tvLikeNum.setVisibility(View.GONE);
                            tvTitle.setVisibility(View.GONE);
                            ivLock.setVisibility(View.GONE);
                            RequestOptions.frameOf(1000L)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            Glide.with(MyWorkFragment.this.context)
                                    .load(item.getStaticCover())
                                    .into(ivImage);
                            return;
                        } else {
                            tvDraftBox.setVisibility(View.GONE);
                            tvLikeNum.setVisibility(View.VISIBLE);
                            tvTitle.setVisibility(View.VISIBLE);
                            ivLock.setVisibility(View.VISIBLE);
                            Glide.with(MyWorkFragment.this.context)
                                    .load(item.getStaticCover())
                                    .apply(options)
                                    .into(ivImage);
                        }


                        tvTitle.setText(item.getTitle());
                        // praiseNum is parsed as a long before formatting, so a non-numeric value
                        // throws NumberFormatException.
                        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                        if (item.getVisible().equals("0")) {
                            // 如果是0则显示有锁,其余无锁
                            ivLock.setVisibility(View.VISIBLE);
                        } else {
                            ivLock.setVisibility(View.GONE);
                        }
                    }
                };
        View emptyView = getLayoutInflater().inflate(R.layout.layout_other_work_empty, null);
        workAdapter.setEmptyView(emptyView);
        workAdapter.setHeaderAndEmpty(true);
        rcvOtherWorks.setAdapter(workAdapter);
        // The cursor is advanced before loading; onError steps it back if the request fails.
        workAdapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadData();
        }, rcvOtherWorks);
        workAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            List<OtherWorkResult.ListBean> data = adapter.getData();
            if (data == null || data.size() == 0) {
                return;
            }
            OtherWorkResult.ListBean listBean = data.get(position);
            if (listBean.isDraftBox()) {
                navigateTo(MyDraftBoxActivity.class);
            } else {
                // The player gets its own list of the shown rows and the index of the tapped row
                // within that list.
                List<OtherWorkResult.ListBean> listBeans = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putString("oneself", "1");
                bundle.putString("vid", data.get(position).getVid());
                bundle.putInt("pageNumber", pageNumber);
                bundle.putInt("pageSize", pageSize);
                bundle.putString("postUrl", "usera/personalSvideo");
                if (data.get(0).isDraftBox()) {// 如果是代表第一个加了草箱数量
                    // The draft tile sits at index 0 only on page 1, so it is dropped and the
                    // index shifts down by one. For example, tapping position 3 passes position 2.
                    bundle.putInt("position", position - 1);
                    listBeans.addAll(data.subList(1, data.size()));
                } else {
                    bundle.putInt("position", position);
                    listBeans.addAll(data);
                }
                bundle.putSerializable("datas", (Serializable) listBeans);
                navigateTo(SvideoPlayActivity.class, bundle);
            }
        });
    }

    /**
     * Does nothing until initView has built the adapter. With pageNumber back at 1, the result
     * replaces the rows and the drafts are checked again.
     */
    public void refresh() {
        if (null != workAdapter) {
            pageNumber = 1;
            loadData();
        }

    }

    private void loadData() {
        Map<String, Object> mapAll = new HashMap<>();

        Map<String, String> commMap = JfUtility.getCommMap(this.getActivity());
        mapAll.put("comm", commMap);

        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageNumber", pageNumber);
        mapPage.put("pageSize", pageSize);

        mapAll.put("page", mapPage);


        Disposable disposable = EasyHttp.post("usera/personalSvideo")
                .baseUrl("https://www.college-api.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(mapAll))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // pageNumber was already incremented, so step back to retry the same page.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        workAdapter.loadMoreFail();
                    }


                    public void handleResult(OtherWorkResult result) {


                        // On page 1 the draft tile is inserted straight into this response list
                        // before it is handed to the adapter.
                        List<OtherWorkResult.ListBean> list = result.getList();

                        // 查询草稿箱
                        List<DraftBox> draftBoxes = DraftBoxDao2.queryByUid((String) commMap.get("userUid"));

                        // The tile is added only on page 1, which keeps it at index 0, where the
                        // click handler looks for it.
                        if (pageNumber == 1) {
                            // 如果草稿箱数量大于0就在第一个位置添加标识
                            if (draftBoxes.size() > 0) {
                                OtherWorkResult.ListBean bean = new OtherWorkResult.ListBean();
                                bean.setDraftBox(true);
                                // The tile's cover is the video path of the last draft in the
                                // query result.
                                bean.setStaticCover(draftBoxes.get(draftBoxes.size() - 1).getVideoPath());
                                list.add(0, bean);
                            }

                            workAdapter.setNewData(list);
                        } else {
                            workAdapter.addData(list);
                        }

                        // For example, pageNumber 3 with getPages() 3 ends load-more. An empty
                        // page ends it too, even if more pages are reported.
                        if (list.size() == 0 || pageNumber >= result.getPages()) {
                            workAdapter.loadMoreEnd();
                        } else {
                            workAdapter.loadMoreComplete();
                        }
                    }
                });
        requests.add(disposable);
    }

    /**
     * Cancels every request this fragment made, so their callbacks stop after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable request : requests){
            EasyHttp.cancelSubscription(request);
        }
    }
}
