/*
 * Shows recommended people as a two-column grid of photo cards fetched page by page. Each card has
 * a follow toggle, and tapping the photo opens that person's profile. loadData requests page 1 and
 * installs the refresh listener; pull-to-refresh starts over at page 1 and load-more asks for the
 * next page. loadPage replaces or appends rows and sets the layout's no-more-data state.
 * pageNumber is shared by these paths, and every request's Disposable is kept so onDestroy can
 * cancel it.
 */
package com.lormezo.college.fragment.find;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseFragment2;
import com.lormezo.college.result.FindRecommendResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐代言人
 */
public class SpokespersonFragment extends BaseFragment2 {


    @BindView(R.id.rv_spokesperson)
    RecyclerView rvSpokesperson;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;


    /**
     * Set in initView; loadPage replaces its data for page 1 and appends to it for later pages.
     */
    private BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder> recommendAdapter;
    /**
     * Next page to request, starting at 1. Callers pass the current value and post-increment it,
     * so the first load sends 1 and leaves 2.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Collects the Disposable of every page load and follow request for cancellation in onDestroy.
     */
    private List<Disposable> disposables = new ArrayList<>();

    public SpokespersonFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spokesperson;
    }

    @Override
    protected void initView() {
        rvSpokesperson.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recommendAdapter = new BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder>(R.layout.item_find_more_recommend_image, null) {
            @Override
            protected void convert(BaseViewHolder helper, FindRecommendResult.ResultDataBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(final BaseViewHolder holder, final FindRecommendResult.ResultDataBean item) {
                ImageView imageView = holder.getView(R.id.iv_image);
                // The photo value is converted with toString and trimmed of surrounding whitespace
                // before Glide loads it into the card.
                Glide.with(getActivity())
                        .load(item.getTruingPhoto().toString().trim())
                        .into(imageView);
                imageView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    // The card's uid is handed to OtherInfoActivity under the key "uid".
                    bundle.putString("uid", item.getUid());
                    navigateTo(OtherInfoActivity.class, bundle);
                });
                LinearLayout llAttention = holder.getView(R.id.ll_attention);
                // An attention value of "1" shows the followed label with no plus sign, and "0"
                // shows the follow label with "+". Any other value changes neither the texts nor
                // the background.
                if (item.getAttention().equals("1")) {
                    holder.setText(R.id.tv_attention, "已关注");
                    holder.setText(R.id.tv_add, "");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                } else if (item.getAttention().equals("0")) {
                    holder.setText(R.id.tv_attention, "关注");
                    holder.setText(R.id.tv_add, "+");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);

                }
                llAttention.setOnClickListener(v -> {
                    // When ButtonUtils reports a fast double click on this view, the tap is
                    // ignored and no second request is sent.
                    if (ButtonUtils.isFastDoubleClick(llAttention))
                        return;
                    if (JfUtility.isLogin()) {
                        // The request body is one form field "data" holding JSON, with the common
                        // map under "comm" and the person's uid under "attentId".
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("comm", JfUtility.getCommMap(getActivity()));
                        dataMap.put("attentId", item.getUid());
                        Disposable disposable = EasyHttp.post("usera/attention")
                                .baseUrl("https://backend.example/api/")
                                .cacheMode(CacheMode.NO_CACHE)
                                .params("data", new Gson().toJson(dataMap))
                                .execute(new SimpleCallBack<Object>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        // The row is re-read by the item's current index, since
                                        // the list may have changed since this row was bound.
                                        int position = getData().indexOf(item);
                                        if (position < 0) return;
                                        FindRecommendResult.ResultDataBean bean = getData().get(position);
                                        // The local value flips only after the server accepts, and
                                        // the response body isn't read. For example, "0" becomes
                                        // "1" and the card redraws as followed.
                                        if (item.getAttention().equals("1")) {
                                            bean.setAttention("0");
                                        } else if (item.getAttention().equals("0")) {
                                            bean.setAttention("1");
                                        }
                                        notifyItemChanged(position, bean);
                                    }
                                });
                        disposables.add(disposable);
                    } else {
                        // Logged-out users are sent to the login dialog instead of posting.
                        navigateTo(LoginDialogActivity.class);
                    }
                });
            }

        };
        rvSpokesperson.setAdapter(recommendAdapter);
    }

    @Override
    protected void loadData() {
        // The first page is requested before the refresh listener is attached, so the listener
        // only handles later gestures.
        loadPage(pageNumber++, pageSize);
        initRefresh();
    }


    private void initRefresh() {
        smartrefreshlayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                // Resetting to 1 before the call makes the request send page 1, which replaces the
                // list. It leaves pageNumber at 2 for the next load-more.
                pageNumber = 1;
                loadPage(pageNumber++, pageSize);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                super.onLoadMore(refreshlayout);
                // Each load-more advances pageNumber before the response arrives; a failed
                // request moves it back, so that page is asked for again on the next try.
                loadPage(pageNumber++, pageSize);
            }
        });
    }


    public void loadPage(final int page, int pageSize) {
        // For a second page, the JSON sent as "data" looks like {"comm": …, "page": {"pageNumber":
        // 2, "pageSize": 10}}.
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", page);
        pageMap.put("pageSize", pageSize);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("comm", JfUtility.getCommMap(getActivity()));
        dataMap.put("page", pageMap);
        Disposable disposable = EasyHttp.post("discoverca/queryPageTeacher")
                .baseUrl("https://backend.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(dataMap))
                .execute(new SimpleCallBack<FindRecommendResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Restores pageNumber to the failed page; after a failed refresh it goes
                        // back to 1.
                        pageNumber = page;
                        // Both finish calls run because the callback doesn't record whether a
                        // refresh or a load-more started this request.
                        smartrefreshlayout.finishRefresh();
                        smartrefreshlayout.finishLoadMore();

                    }

                    @Override
                    public void onSuccess(FindRecommendResult result) {
                        handleResult(result);
                    }


                    public void handleResult(FindRecommendResult result) {
                        List<FindRecommendResult.ResultDataBean> listRecommends = result.getResultData();
                        if (listRecommends != null && listRecommends.size() > 0) {
                            // Page 1 replaces the rows, so a refresh drops old data, while later
                            // pages append. A null or empty result leaves the current rows as they
                            // are, even on page 1.
                            if (page == 1) {
                                recommendAdapter.setNewData(listRecommends);
                            } else {
                                recommendAdapter.addData(listRecommends);
                            }
                        }
                        smartrefreshlayout.finishRefresh();
                        // Load-more stops when the page came back empty or reached the server's
                        // page count. With 3 pages, page 3 stops load-more while page 2 keeps it
                        // on.
                        if (listRecommends == null || listRecommends.size() == 0 || page >= result.getPages()) {
                            smartrefreshlayout.finishLoadMoreWithNoMoreData();//<--标记加载，不再触发加载更多事件
                        } else {
                            // This clears a no-more state left by an earlier last page, so a
                            // refresh that reports more pages turns load-more back on.
                            smartrefreshlayout.resetNoMoreData();
                            smartrefreshlayout.finishLoadMore();
                        }
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each stored request is cancelled, finished or not, so pending callbacks aren't delivered
        // after the fragment is destroyed.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
