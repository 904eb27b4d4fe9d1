/*
 * Lists the user's own knowledge entries in a two-column grid, fetched page by page from the
 * personalKnowledge endpoint. initView builds the adapter with its empty view, load-more and click
 * hooks. initData loads the first page, and refresh restarts from page 1 once the adapter exists.
 * loadLores sends the current pageNumber field and, on reply, replaces the list for page 1 or
 * appends otherwise, then ends or completes load-more. Tapping an item opens LoreDetailActivity
 * with that item's kid and bid. Requests are tracked in subscriptions and cancelled in onDestroy.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.OtherLoreResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.layoutmanager.CustomGridLayoutManger;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rcv_other_lore)
    RecyclerView rcvOtherLore;
    private BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder> adapter;
    private List<Disposable> subscriptions = new ArrayList<>();
    /**
     * Next page loadLores asks for. Load-more raises it first, refresh resets it to 1, and a
     * failed load lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_lore, null);
    }

    @Override
    protected void initView(View view) {
        rcvOtherLore.setLayoutManager(new CustomGridLayoutManger(context, 2));
        adapter = new BaseQuickAdapter<OtherLoreResult.ListBean, BaseViewHolder>(R.layout
                .item_home_other_lore, null) {
            @Override
            protected void convert(BaseViewHolder helper, OtherLoreResult.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, OtherLoreResult.ListBean item) {
                // Only the first ';'-separated cover is shown: "a.jpg;b.jpg" gives "a.jpg", and a
                // value with no ';' is used whole.
                String cover = item.getLateralCover().split(";")[0];
                // After the cover come the title, the introduction and a stats line of likes,
                // comments and plays. Each count goes through Long.parseLong, so a non-numeric
                // value throws NumberFormatException.
                Glide.with(context)
                        .load(cover)
                        .into((ImageView) holder.getView(R.id.iv_image));
                ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
                ((TextView) holder.getView(R.id.tv_sign)).setText(item.getIntroduction());
                ((TextView) holder.getView(R.id.tv_rmk)).setText("喜欢 " + JfUtility
                        .formatNum(Long.parseLong(item.getPraiseNum())) + "·评论 " +
                        JfUtility.formatNum(Long.parseLong(item.getCommentNum())) + "·播放 " +
                        JfUtility.formatNum(Long.parseLong(item.getWatchNum())));
                ImageView ivAudio = (ImageView) holder.getView(R.id.iv_audio);
                // getType is compared as a string, and only "2" shows the audio icon. Every other
                // value hides it, which matters because rows are recycled.
                if (item.getType().equals("2")) {
                    ivAudio.setVisibility(View.VISIBLE);
                } else {
                    ivAudio.setVisibility(View.GONE);
                }
            }
        };
        View inflate = getLayoutInflater().inflate(R.layout.layout_other_other_lore_empty,
                null);
        adapter.setEmptyView(inflate);
        // Keeps a header visible alongside the empty view.
        adapter.setHeaderAndEmpty(true);
        rcvOtherLore.setAdapter(adapter);
        // Raises the page before loading, so loadLores and its callbacks see the new page.
        adapter.setOnLoadMoreListener(() -> {
            pageNumber++;
            loadLores();
        }, rcvOtherLore);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadLores();
    }

    /**
     * Reloads from page 1 only after initView has created the adapter; page 1 replaces the list.
     */
    public void refresh() {
        if (adapter != null) {
            pageNumber = 1;
            loadLores();
        }
    }

    private void loadLores() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        params.put("page", pageMap);
        Disposable subscription = EasyHttp.post("usera/personalKnowledge")
                .baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<OtherLoreResult>() {
                    @Override
                    public void onSuccess(OtherLoreResult otherLoreResult) {
                        List<OtherLoreResult.ListBean> list = otherLoreResult.getList();
                        // Reads the field when the reply arrives: page 1 replaces the list, later
                        // pages are appended.
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Stops load-more on an empty page or when the page reached is at least
                        // the server's page count, e.g. page 4 with pages 4.
                        if (list.size() == 0 || pageNumber >= otherLoreResult.getPages()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the load-more state is flagged and a raised page number is
                        // stepped back, so a retry fetches the same page.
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
        // Every tapped item opens the detail screen; its kid travels under the key loreId.
        List<OtherLoreResult.ListBean> datas = adapter.getData();
        Bundle bundle = new Bundle();
        bundle.putString("loreId", datas.get(position).getKid());
        bundle.putString("bid", datas.get(position).getBid());
        navigateTo(LoreDetailActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request collected by loadLores.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
