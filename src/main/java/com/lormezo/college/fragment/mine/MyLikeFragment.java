/*
 * Shows the user's liked videos as a three-column grid, loaded page by page from the personalLike
 * endpoint. initView builds the adapter with its load-more and click hooks, initData fetches the
 * first page, and refresh restarts from page 1 once the view exists. loadLikes posts the current
 * pageNumber field and, on reply, replaces or appends the adapter's data and ends or completes the
 * load-more state. Tapping an item that has a video id opens SvideoPlayActivity with the loaded
 * list and paging state. Requests are collected in subscriptions and cancelled in onDestroy.
 */
package com.lormezo.college.fragment.mine;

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
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLikeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rcv_other_like)
    RecyclerView rcvOtherLike;
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> adapter;
    /**
     * Page the next loadLikes call requests. Load-more raises it, refresh resets it to 1, and a
     * failed load lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 12;
    private List<Disposable> subscriptions = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_like, null);
    }

    @Override
    protected void initView(View view) {
        rcvOtherLike.setLayoutManager(new CustomGridLayoutManger(context, 3));
        // All rows share one options object, which caches the decoded cover image on disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_other_like, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, OtherWorkResult.ListBean item) {
                // Null rows are left unbound.
                if (item != null) {
                    // getPraiseNum must be a decimal integer string, because Long.parseLong throws
                    // NumberFormatException on anything else, including null or an empty value.
                    Glide.with(context).load(item.getStaticCover()).apply(options).into((ImageView) holder.getView(R.id.iv_image));
                    ((TextView) holder.getView(R.id.tv_like_num)).setText(JfUtility.formatNum(
                            Long.parseLong(item.getPraiseNum())));
                    ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
                }
            }
        };
        rcvOtherLike.setAdapter(adapter);
        // Load-more raises the page before loading, so the request and its callbacks see the new
        // value.
        adapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadLikes();
        }, rcvOtherLike);
        View inflate = getLayoutInflater().inflate(R.layout.layout_other_like_empty, null);
        adapter.setEmptyView(inflate);
        // Keeps a header visible alongside the empty view.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadLikes();
    }

    /**
     * Does nothing before initView has created the adapter. Otherwise it reloads page 1, which
     * replaces the list.
     */
    public void refresh() {
        if (adapter != null) {
            pageNumber = 1;
            loadLikes();
        }
    }

    /**
     * Takes the page from the field at call time. The callbacks read the field again when they
     * run, so the reply is handled as whatever page the field names at that moment.
     */
    private void loadLikes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        params.put("page", pageMap);
        Disposable subscription = EasyHttp.post("usera/personalLike")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onSuccess(OtherWorkResult otherWorkResult) {
                        List<OtherWorkResult.ListBean> list = otherWorkResult.getList();
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Ends paging when a page is empty or the page reached is at least the
                        // total page count, e.g. page 2 of 2.
                        if (list.size() == 0 || pageNumber >= otherWorkResult.getPages()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The load-more is flagged as failed. No message is shown and
                        // pageNumber steps back so a retry requests the same page again.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // datas is the adapter's own list, not a copy made here.
        List<OtherWorkResult.ListBean> datas = adapter.getData();
        if (datas.get(position) != null && !TextUtils.isEmpty(datas.get(position).getVid())) {
            Bundle bundle = new Bundle();
            bundle.putString("oneself", "1");
            bundle.putString("vid", datas.get(position).getVid());
            // The cast requires the adapter's list to implement Serializable. The whole list is
            // handed over together with the tapped position, the current paging values and the
            // endpoint path used here.
            bundle.putSerializable("datas", (Serializable) datas);
            bundle.putInt("pageNumber", pageNumber);
            bundle.putInt("pageSize", pageSize);
            bundle.putInt("position", position);
            bundle.putString("postUrl", "usera/personalLike");
            navigateTo(SvideoPlayActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request collected by loadLikes.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
