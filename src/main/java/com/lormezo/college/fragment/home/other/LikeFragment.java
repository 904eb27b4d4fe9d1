/*
 * Shows another user's liked videos as a three-column grid, fetched page by page from
 * "recommendca/hisEnjoy" for the uid in otherUid. initView builds the adapter and its load-more
 * hook. initData reads otherUid from the arguments and asks for the first page, and setOtherUid
 * starts again at page 1 for a new uid. Each response replaces the list on page 1 or appends to it
 * otherwise. pageNumber is shared by the load-more hook, the HTTP callbacks and the item click.
 * Every request's Disposable is kept so onDestroy can cancel it.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.OtherWorkResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.layoutmanager.CustomGridLayoutManger;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 他人喜欢
 */
public class LikeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rcv_other_like)
    RecyclerView rcvOtherLike;
    /**
     * Uid whose likes are listed, sent as "otherUid" in each request body.
     */
    private String otherUid;

    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> likeAdapter;// 喜欢Adapter
    private MMKV mmkv;
    /**
     * loadData adds every request here and nothing removes them, so onDestroy cancels all of them,
     * finished ones included.
     */
    private List<Disposable> disposables = new ArrayList<>();//消息订阅集合
    /**
     * 1-based page last requested; also handed to the player when an item is opened.
     */
    private int pageNumber = 1;// 当前页数
    private int pageSize = 12; // 每页数量


    @Override
    public void initData() {
        mmkv = MMKV.defaultMMKV();
        // getArguments() must be non-null here. An empty or missing uid skips the first request,
        // leaving the list empty until setOtherUid gives one.
        otherUid = getArguments().getString("otherUid");
        if (!TextUtils.isEmpty(otherUid)) {
            loadData();
        }

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_like, null);
    }

    @Override
    protected void initView(View view) {
        mmkv = MMKV.defaultMMKV();
        rcvOtherLike.setLayoutManager(new CustomGridLayoutManger(context, 3));
        // RESOURCE keeps only the decoded, transformed image in the disk cache, not the raw
        // download.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Built with null data, so the list starts empty and the empty view applies until a page
        // arrives.
        likeAdapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_other_like, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, OtherWorkResult.ListBean bean) {
                // A null bean leaves the recycled row showing whatever it was last bound to.
                if (bean == null) return;
                Glide.with(context)
                        .load(bean.getStaticCover())
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.iv_image));
                ((TextView) helper.getView(R.id.tv_like_num)).setText(JfUtility.formatNum(Long.parseLong(bean.getPraiseNum())));
                ((TextView) helper.getView(R.id.tv_title)).setText(bean.getTitle());
            }
        };
        rcvOtherLike.setAdapter(likeAdapter);
        // Each scroll to the end asks for the next page; pageNumber is raised before the request
        // and lowered again if it fails, so a failed page is retried with the same number.
        likeAdapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadData();
        }, rcvOtherLike);

        View view1 = getLayoutInflater().inflate(R.layout.layout_other_like_empty, null);
        likeAdapter.setEmptyView(view1);
        likeAdapter.setHeaderAndEmpty(true);
        likeAdapter.setOnItemClickListener(this);
    }


    /**
     * Before initView has created the adapter this only stores the uid, and initData later
     * overwrites it with the argument value. After that it reloads from page 1, and the first
     * response replaces the old user's items.
     */
    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
        if (likeAdapter != null) {
            pageNumber = 1;
            loadData();
        }
    }


    /**
     * Drops all items so the empty view shows; pageNumber and requests in flight are left as they
     * are.
     */
    public void clearData() {
        if (likeAdapter != null) {
            likeAdapter.setNewData(null);
        }
    }

    /**
     * Sends one form field "data" holding JSON {comm, page: {pageNumber, pageSize}, otherUid}. For
     * example, page 2 with pageSize 12 covers items 13 to 24.
     */
    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        param.put("page", pageMap);
        param.put("otherUid", otherUid);
        Disposable disposable = EasyHttp.post("recommendca/hisEnjoy").baseUrl("https://www.backend.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)//不用缓存
                .params("data", new Gson().toJson(param))
                .execute(new SimpleCallBack<OtherWorkResult>() {

                    @Override
                    public void onSuccess(OtherWorkResult response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The guard keeps a failed first page at 1 rather than stepping back to 0.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        likeAdapter.loadMoreFail();
                    }

                    public void handleResult(OtherWorkResult result) {
                        List<OtherWorkResult.ListBean> lists = result.getList();
                        // Page 1 replaces the data and may scroll to the top; later pages append.
                        if (pageNumber == 1) {
                            likeAdapter.setNewData(lists);
                            checkUserChanged();
                        } else {
                            likeAdapter.addData(lists);
                        }

                        // Load-more stays on only while the page had items and more pages remain.
                        // With pages = 3, page 2 calls loadMoreComplete and page 3 calls
                        // loadMoreEnd.
                        if (lists.size() != 0 && pageNumber < result.getPages()) {
                            likeAdapter.loadMoreComplete();
                        } else {
                            likeAdapter.loadMoreEnd();
                        }
                    }
                });
        disposables.add(disposable);
    }

    // 判断作者是否改变
    private void checkUserChanged() {
        // OTHER_USERID comes from the default MMKV store and is not otherUid. COURSE_LAST_USERID
        // is also written by LoreFragment, so whichever fragment loads page 1 first records the
        // value.
        if (!mmkv.decodeString("COURSE_LAST_USERID", "").equals(mmkv.decodeString("OTHER_USERID"))) {
            rcvOtherLike.scrollToPosition(0);
        }
        // Recorded after the comparison, so a later page-1 load for the same user keeps the scroll
        // position.
        mmkv.encode("COURSE_LAST_USERID", mmkv.decodeString("OTHER_USERID"));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The player receives the whole loaded list, the endpoint path and the paging state, with
        // position marking the tapped item.
        final List<OtherWorkResult.ListBean> datas = adapter.getData();
        // Items without a vid ignore the tap.
        if (datas.get(i) == null || TextUtils.isEmpty(datas.get(i).getVid())) return;
        Bundle bundle = new Bundle();
        bundle.putString("vid", datas.get(i).getVid());
        bundle.putSerializable("datas", (Serializable) datas);
        bundle.putInt("pageNumber", pageNumber);
        bundle.putInt("pageSize", pageSize);
        bundle.putInt("position", i);
        bundle.putString("postUrl", "recommendca/hisEnjoy");
        navigateTo(SvideoPlayActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable item : disposables) {
            EasyHttp.cancelSubscription(item);
        }
    }
}
