/*
 * Shows another user's short videos in a three-column grid, loaded 12 per page from a POST to
 * recommendca/hisSvideo. initData loads once if the arguments carry an otherUid; setOtherUid
 * restarts at page 1 once the adapter exists; load-more increments pageNumber, and onError steps
 * it back. Page 1 replaces the grid and may scroll to the top after a user switch, while later
 * pages are appended. Tapping a draft-box tile opens the draft box, and any other tile opens the
 * player with the current rows and paging values.
 */
package com.lormezo.college.fragment.home.other;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.activity.mine.MyDraftBoxActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.OtherWorkResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rcv_other_works)
    RecyclerView rcvOtherWorks;

    /**
     * Stays null until initView; setOtherUid and clearData check it to know whether the grid
     * exists.
     */
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> adapter;

    private String otherUid;
    private MMKV mmkv;
    private int pageNumber = 1;
    /**
     * Also handed to the player in onItemClick with the current pageNumber.
     */
    private int pageSize = 12;

    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void initData() {
        mmkv = MMKV.defaultMMKV();

        otherUid = getArguments().getString("otherUid");
        if (!TextUtils.isEmpty(otherUid)) {
            loadData();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_work, null);
    }

    @Override
    protected void initView(View view) {
        rcvOtherWorks.setLayoutManager(new CustomGridLayoutManger(context, 3));

        // Published tiles load their cover with disk cache strategy RESOURCE; draft-box tiles load
        // without these options.
        final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_other_work, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                convertWork(helper, item);
            }

            protected void convertWork(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                TextView likeNum = helper.getView(R.id.tv_like_num);
                ImageView ivLock = helper.getView(R.id.iv_lock);
                ImageView image = helper.getView(R.id.iv_image);
                TextView title = helper.getView(R.id.tv_title);
                TextView draftBox = helper.getView(R.id.tv_draft_box);
                // A draft-box tile shows only its label and image, hiding the like count, title
                // and lock.
                if (item.isDraftBox()) {
                    draftBox.setVisibility(View.VISIBLE);
                    likeNum.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    ivLock.setVisibility(View.GONE);
                    RequestOptions.frameOf(1000L).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(WorkFragment.this.context).load(item.getStaticCover()).into(image);
                } else {
                    draftBox.setVisibility(View.GONE);
                    likeNum.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    ivLock.setVisibility(View.VISIBLE);
                    Glide.with(WorkFragment.this.context).load(item.getStaticCover()).apply(options).into(image);
                }

                title.setText(item.getTitle());

                // A praiseNum that is not an integer string throws NumberFormatException.
                likeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                // This runs after the branch above, so a tile with visible "0" shows the lock even
                // if it is a draft box.
                if (item.getVisible().equals("0")) {  //仅自己可见
                    ivLock.setVisibility(View.VISIBLE);
                } else {
                    ivLock.setVisibility(View.GONE);
                }
            }
        };
        View emptyView = getLayoutInflater().inflate(R.layout.layout_other_work_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);

        rcvOtherWorks.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The page is advanced before the request; onError undoes the step if the request fails.
        adapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadData();
        }, rcvOtherWorks);
    }

    public void clearData() {
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }


    /**
     * Before initView this only stores the uid; after it, the grid reloads from page 1, which
     * replaces the existing tiles.
     */
    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
        if (adapter != null) {
            pageNumber = 1;
            loadData();
        }
    }

    private void loadData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("comm", JfUtility.getCommMap(getActivity()));
        HashMap<String, Object> subParam = new HashMap<>();
        subParam.put("pageNumber", pageNumber);
        subParam.put("pageSize", pageSize);
        param.put("page", subParam);
        param.put("otherUid", otherUid);
        Disposable request = EasyHttp.post("recommendca/hisSvideo").baseUrl("https://api.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).
                params("data", new Gson().toJson(param))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Steps back so a retry asks for the same page again, never going below 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    public void handleResult(OtherWorkResult result) {
                        // A null result changes nothing, including the load-more state.
                        if (result != null) {
                            List<OtherWorkResult.ListBean> list = result.getList();
                            // Only a page-1 result checks for a user change, so appending later
                            // pages never scrolls the grid.
                            if (pageNumber == 1) {
                                adapter.setNewData(list);
                                checkUserChanged();
                            } else {
                                adapter.addData(list);
                            }
                            // Paging ends on an empty page or once pageNumber reaches pages; e.g.
                            // with pages = 3, page 3 ends it.
                            if (list.size() == 0 || pageNumber >= result.getPages()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });
        requests.add(request);
    }

    /**
     * Same rule as StudyFragment: a stored last user id that differs from "OTHER_USERID" scrolls
     * to the top, then the current id is saved.
     */
    private void checkUserChanged() {
        if (!mmkv.decodeString("COURSE_LAST_USERID", "").equals(mmkv.decodeString("OTHER_USERID"))) {
            rcvOtherWorks.scrollToPosition(0);
        }
        mmkv.encode("COURSE_LAST_USERID", mmkv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every recorded request is cancelled, so no callback reaches the adapter after
        // destruction.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<OtherWorkResult.ListBean> list = adapter.getData();
        if (list != null && list.size() != 0) {
            if (list.get(position).isDraftBox()) {
                navigateTo(MyDraftBoxActivity.class);
            } else {
                List<OtherWorkResult.ListBean> datas = new ArrayList<>();
                Bundle bundle = new Bundle();
                // "oneself" is set only when the tile's uid matches the stored "userid".
                if (list.get(position).getUid().equals(mmkv.decodeString("userid"))) { //自己
                    bundle.putString("oneself", "1");
                }
                bundle.putString("vid", list.get(position).getVid());
                // The player gets the current page, page size and endpoint together with the rows.
                bundle.putInt("pageNumber", pageNumber);
                bundle.putInt("pageSize", pageSize);
                bundle.putString("postUrl", "recommendca/hisSvideo");
                // A leading draft-box tile is dropped from the handed-over list and the position
                // shifts by one; e.g. with a draft at 0, tapping position 4 of 12 tiles sends
                // position 3 of 11.
                if (list.get(0).isDraftBox()) {
                    bundle.putInt("position", position - 1);
                    datas.addAll(list.subList(1, list.size()));
                } else {
                    bundle.putInt("position", position);
                    datas.addAll(list);
                }
                // ArrayList implements Serializable, so this cast always holds.
                bundle.putSerializable("datas", (Serializable) datas);
                navigateTo(SvideoPlayActivity.class, bundle);
            }
        }
    }
}
