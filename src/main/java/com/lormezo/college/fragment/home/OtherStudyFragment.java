/*
 * Shows one paged list that merges two server feeds into a single RecyclerView: series lessons and
 * offline events. It serves either another user's homepage or the signed-in user's own page,
 * depending on the parent fragment. initView builds the adapter and the load-more listener, then
 * refreshList resets both page counters and loadData picks the endpoint. Each response is turned
 * into StudyResult rows tagged "0" or "1", which either replace or extend studyList. The two feeds
 * page independently, each with its own page number and last-page flag, shared by the listener,
 * the request builders and the callbacks; clicks open a detail screen chosen by the row's tag.
 */
package com.lormezo.college.fragment.home;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.result.OtherStudyResult;
import com.lormezo.college.result.StudyResult;
import com.lormezo.college.utils.CopyPropertiesUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.LeanTextView;
import com.lormezo.college.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own adapter's click listener, so onItemClick receives adapter positions and reads
 * them straight out of studyList.
 */
public class OtherStudyFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.rcv_other_study)
    RecyclerView rcvOtherStudy;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Default MMKV store, read for OTHER_USERID (the user whose list is shown) and read and
     * written for COURSE_LAST_USERID in restoreScrollPosition.
     */
    private MMKV kvStore;

    private BaseQuickAdapter<StudyResult, BaseViewHolder> adapter;
    /**
     * Backing list handed to the adapter; handleResult clears and refills it on a first page, and
     * onItemClick indexes it by position.
     */
    private List<StudyResult> studyList;
    /**
     * Page counters start at 1 and rise by one per load-more while their feed is open; both at 1
     * means the next response replaces the list instead of appending.
     */
    private int beatPage = 1;
    private int beatPageSize = 10;
    /**
     * Set once a response's page number reaches that feed's reported page count; after that the
     * feed's counter stops rising and its rows in later responses are skipped.
     */
    private boolean beatLastPageReached = false;
    private int offlinePage = 1;
    private int offlinePageSize = 10;
    private boolean offlineLastPageReached = false;
    /**
     * Every request started is added here so onDestroy can cancel it; entries are never removed,
     * so the list grows by one per request.
     */
    private List<io.reactivex.disposables.Disposable> disposables = new ArrayList<>();
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_study, null);
    }
    @Override
    public void initData() {
    }
    @Override
    protected void initView(View view) {
        // kvStore and studyList must exist before the adapter is built and before refreshList runs
        // at the end of this method.
        kvStore = MMKV.defaultMMKV();
        studyList = new ArrayList<>();
        rcvOtherStudy.setLayoutManager(new LinearLayoutManager(context));
        final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .error(R.drawable.error_bg)
                .placeholder(R.drawable.error_bg);
        adapter = new BaseQuickAdapter<StudyResult,BaseViewHolder>(R.layout.item_home_other_study,studyList) {
            @Override
            protected void convert(BaseViewHolder helper, StudyResult item) {

                // Only the first of the semicolon-separated cover URLs is loaded; a value without
                // a semicolon is used whole.
                String lateralCover = item.getLateralCover().split(";")[0];
                com.bumptech.glide.Glide.with(context).load(lateralCover).apply(options).into((ImageView)helper.getView(R.id.iv_image));
                TextView textView = helper.getView(R.id.tv_title);
                textView.setText(item.getTitle());

                TextView tvProgress = helper.getView(R.id.tv_progress);
                TextView tvCount = helper.getView(R.id.tv_count);
                ImageView ivStatusUpdate = helper.getView(R.id.iv_update);
                LeanTextView tvStatusUpdate = helper.getView(R.id.tv_status_update);
                // Tilts the update label by 315 degrees so it lies diagonally on the row.
                tvStatusUpdate.setmDegrees(315);
                ImageView ivStatusPlay = helper.getView(R.id.iv_play);
                ProgressBar progressBar = helper.getView(R.id.sb_progress);
                TextView tvStatusWait = helper.getView(R.id.tv_status_wait);
                ImageView ivFugai = helper.getView(R.id.iv_fugai);
                if (item.getKnowledgeType().equals("0")){ /* NOTE：系列知识 */
                    tvProgress.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.GONE);
                    ivStatusUpdate.setVisibility(View.VISIBLE);
                    tvStatusUpdate.setVisibility(View.VISIBLE);
                    ivStatusPlay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    tvStatusWait.setVisibility(View.GONE);
                    ivFugai.setVisibility(View.GONE);

                    // Percent watched is truncated toward zero: watch length 30000 over duration
                    // 120000 gives 0.25 * 100 = 25, shown as 25%. Both strings must parse as
                    // numbers, or parseDouble throws and the row is not bound.
                    int watchPercent = (int)((Double.parseDouble(item.getWatchLenth())/Double.parseDouble(item.getDuration()))*100);
                    // Duration is read as milliseconds and shown as whole minutes: 150000 / 1000 /
                    // 60 = 2, the leftover 30 seconds dropped by integer division.
                    helper.setText(R.id.tv_time,Long.parseLong(item.getDuration())/1000/60+"分钟 · 系列知识学习");
                    progressBar.setProgress(watchPercent);
                    // Outside MineFragment the row shows how many people studied it instead of the
                    // viewer's own progress, so the bar and update badge made visible above are
                    // hidden again.
                    if (getParentFragment().getClass() != MineFragment.class) {
                        progressBar.setVisibility(View.GONE);
                        ivStatusUpdate.setVisibility(View.GONE);
                        tvStatusUpdate.setVisibility(View.GONE);
                        tvProgress.setText(JfUtility.formatNum(Long.valueOf(Long.parseLong(item.getWatchNum())))+"人学过");
                    } else {
                        tvProgress.setText("观看至"+watchPercent+"%");
                        ivStatusUpdate.setVisibility(View.VISIBLE);
                        tvStatusUpdate.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Offline rows show a purchase count, address and start time instead of
                    // progress.
                    tvProgress.setVisibility(View.GONE);
                    tvCount.setVisibility(View.VISIBLE);
                    ivStatusUpdate.setVisibility(View.GONE);
                    tvStatusUpdate.setVisibility(View.GONE);
                    ivStatusPlay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tvStatusWait.setVisibility(View.VISIBLE);
                    tvCount.setText("数量 x"+item.getPayNum());
                    helper.setText(R.id.tv_time,item.getAddress()+" · "+item.getStartTime());
                    // Status "7" rows hide the waiting label; under MineFragment they also get the
                    // overlay and a grey title, elsewhere they look normal.
                    if (item.getStatus().equals("7")) {
                        tvStatusWait.setVisibility(View.GONE);
                        if (getParentFragment().getClass() != MineFragment.class) {
                            ivFugai.setVisibility(View.GONE);
                            textView.setTextColor(getResources().getColor(R.color.white_fe));
                        } else {
                            ivFugai.setVisibility(View.VISIBLE);
                            textView.setTextColor(getResources().getColor(R.color.black_a0));
                        }
                    } else {
                        ivFugai.setVisibility(View.GONE);
                        textView.setTextColor(getResources().getColor(R.color.white_fe));
                        // For other statuses the waiting label and overlay appear only under
                        // MineFragment.
                        if (getParentFragment().getClass() != MineFragment.class) {
                            ivFugai.setVisibility(View.GONE);
                            tvStatusWait.setVisibility(View.GONE);
                        } else {
                            ivFugai.setVisibility(View.VISIBLE);
                            tvStatusWait.setVisibility(View.VISIBLE);
                        }
                    }
                    // Overrides the VISIBLE set at the top of this branch, so the purchase count
                    // shows only under MineFragment.
                    if (getParentFragment().getClass() != MineFragment.class) {
                        tvCount.setVisibility(View.GONE);
                    } else {
                        tvCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The empty view is set only for parents other than MineFragment; under MineFragment an
        // empty result shows a blank list.
        if (getParentFragment().getClass() != MineFragment.class) {
            View inflate = getLayoutInflater().inflate(R.layout.layout_other_study_empty, null);
            adapter.setEmptyView(inflate);
            adapter.isUseEmpty(true);
        }

        // A 10dp gap on the left, top and right of each row, converted to pixels for the current
        // screen density.
        int left= JfUtility.dip2px(context,10);
        int top= JfUtility.dip2px(context,10);
        int right=JfUtility.dip2px(context,10);
        SpaceItemDecoration itemDecoration=new SpaceItemDecoration(left,top,right,1);
        rcvOtherStudy.addItemDecoration(itemDecoration);
        rcvOtherStudy.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // Only feeds not yet finished advance, so a finished feed keeps its last page number while
        // the other keeps paging.
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (!beatLastPageReached)
                beatPage = beatPage+1;
            if (!offlineLastPageReached)
                offlinePage = offlinePage+1;
            loadData();
        });
        adapter.setOnRecyclerViewItemClickListener(this);

        // Loads at startup only if a viewed user id is stored or the host is OtherInfoActivity;
        // otherwise the list stays empty until refreshList is called.
        if (!TextUtils.isEmpty(kvStore.decodeString("OTHER_USERID")) || getActivity().getClass() == OtherInfoActivity.class) {
            refreshList();
        }
    }

    /**
     * 移除已有的列表数据
     */
    public void refreshList() {
        // Does nothing before initView has created studyList. Emptying the screen first, then
        // resetting both counters and flags, makes the next response take the replace branch in
        // handleResult.
        if (studyList != null) {
            studyList.clear();
            adapter.notifyDataSetChanged();
            beatPage = 1;
            offlinePage = 1;
            beatLastPageReached = false;
            offlineLastPageReached = false;
            loadData();
        }
    }

    private void loadData() {
        // The endpoint is chosen by the parent fragment's exact class; any other parent sends no
        // request and leaves the list as it is.
        if (getParentFragment().getClass() == OtherHomepageFragment.class) {//他人主页
            fetchOtherStudy();
        } else if (getParentFragment().getClass() == MineFragment.class) {//个人主页
            fetchPersonalStudy();
        }
    }

    private void fetchOtherStudy() {
        // The body is a JSON string sent as the single form field "data". It holds common
        // parameters from JfUtility.getCommMap, one page object per feed and the viewed user's id.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> beatMap = new HashMap<>();
        beatMap.put("pageNumber", beatPage);
        beatMap.put("pageSize", beatPageSize);
        requestMap.put("page", beatMap);
        Map<String, Object> offlineMap = new HashMap<>();
        offlineMap.put("pageNumber", offlinePage);
        offlineMap.put("pageSize", offlinePageSize);
        requestMap.put("offLinePage", offlineMap);
        // Read fresh from kvStore on every request, so changing OTHER_USERID and calling
        // refreshList switches users.
        requestMap.put("otherUid", kvStore.decodeString("OTHER_USERID"));
        io.reactivex.disposables.Disposable subscribe = EasyHttp.post("recommendca/hisStudy")
                .baseUrl("https://www.server.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(requestMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherStudyResult>() {
                    @Override
                    public void onSuccess(OtherStudyResult result) {
                        handleResult(result);
                    }
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // On failure the load-more is finished as failed and the advanced page
                        // counters step back, so a retry asks for the same pages.
                        if (!beatLastPageReached && beatPage > 1)
                            beatPage = beatPage-1;
                        if (!offlineLastPageReached && offlinePage > 1)
                            offlinePage = offlinePage-1;
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    // Builds newData from the feeds still open, series rows first and then offline
                    // rows, each filled field by field by CopyPropertiesUtil. A failed copy is
                    // only logged, and the partly filled row is still added.
                    public void handleResult(OtherStudyResult result) {
                        List<StudyResult> newData = new ArrayList<>();
                        if (!beatLastPageReached) {
                           if (result.getBeatWkPage() != null && result.getBeatWkPage().getList() != null) {
                               List<OtherStudyResult.BeatWkPageBean.ListBeanX> beatWkPageList = result.getBeatWkPage().getList();
                               for (int i = 0; i < beatWkPageList.size(); i++) {
                                   StudyResult item = new StudyResult();
                                   item.setKnowledgeType("0");
                                   try {
                                       CopyPropertiesUtil.copyProperties(beatWkPageList.get(i),item);
                                   }catch(Exception e) {
                                       e.printStackTrace();
                                   }
                                   newData.add(item);
                               }
                               // Example: beatPage 3 with getPages() 3 marks the series feed
                               // finished. A null page or list leaves the flag unset, so the same
                               // page number is asked for again on the next load.
                               if (beatPage >= result.getBeatWkPage().getPages()) {
                                   beatLastPageReached = true;
                               }
                           }
                        }
                        if (!offlineLastPageReached) {
                            if (result.getOfflineWKPage() != null && result.getOfflineWKPage().getList() != null) {
                                List<OtherStudyResult.OfflineWKPageBean.ListBean> offlineWKPageList = result.getOfflineWKPage().getList();
                                for (int i = 0; i < offlineWKPageList.size(); i++) {
                                    StudyResult item = new StudyResult();
                                    item.setKnowledgeType("1");
                                    try {
                                        CopyPropertiesUtil.copyProperties(offlineWKPageList.get(i),item);
                                    }catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                    newData.add(item);
                                }
                                if (offlinePage >= result.getOfflineWKPage().getPages()) {
                                    offlineLastPageReached = true;
                                }
                            }
                        }
                        // Both counters at 1 means a fresh load after refreshList, so the list is
                        // replaced; any later page is appended through addData.
                        if (beatPage == 1 && offlinePage == 1) {
                            studyList.clear();
                            studyList.addAll(newData);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(newData);
                        }
                        refreshLayout.finishRefresh(500,true);
                        // Load-more is turned off only when both feeds are finished; otherwise
                        // no-more-data is cleared so a footer that was turned off earlier works
                        // again.
                        if (beatLastPageReached && offlineLastPageReached) {
                            refreshLayout.finishLoadMore(500, true, true);//是否加载成功，是否禁止加载更多
                        } else {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);//是否加载成功，是否禁止加载更多
                        }
                        // Runs after every successful response, so it also records the current
                        // user id after each appended page.
                        restoreScrollPosition();
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Same request as fetchOtherStudy, but sent to the personal endpoint and without otherUid.
     */
    private void fetchPersonalStudy() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> beatMap = new HashMap<>();
        beatMap.put("pageNumber", beatPage);
        beatMap.put("pageSize", beatPageSize);
        requestMap.put("page", beatMap);
        Map<String, Object> offlineMap = new HashMap<>();
        offlineMap.put("pageNumber", offlinePage);
        offlineMap.put("pageSize", offlinePageSize);
        requestMap.put("offLinePage", offlineMap);
        io.reactivex.disposables.Disposable subscribe = EasyHttp.post("usera/personalStudy")
                .baseUrl("https://www.server.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data",new Gson().toJson(requestMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherStudyResult>() {
                    @Override
                    public void onSuccess(OtherStudyResult result) {
                        handleResult(result);
                    }
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Same step-back as in fetchOtherStudy's error handler, so a retry asks
                        // for the same pages.
                        if (!beatLastPageReached && beatPage > 1)
                            beatPage = beatPage-1;
                        if (!offlineLastPageReached && offlinePage > 1)
                            offlinePage = offlinePage-1;
                        refreshLayout.finishLoadMore(500,false,false);
                    }

                    // Identical to the handler in fetchOtherStudy; the two must be kept in step
                    // when the result mapping or paging rules change.
                    public void handleResult(OtherStudyResult result) {
                        List<StudyResult> newData = new ArrayList<>();
                        if (!beatLastPageReached) {
                            if (result.getBeatWkPage() != null && result.getBeatWkPage().getList() != null) {
                                List<OtherStudyResult.BeatWkPageBean.ListBeanX> beatWkPageList = result.getBeatWkPage().getList();
                                for (int i = 0; i < beatWkPageList.size(); i++) {
                                    StudyResult item = new StudyResult();
                                    item.setKnowledgeType("0");
                                    try {
                                        CopyPropertiesUtil.copyProperties(beatWkPageList.get(i),item);
                                    }catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                    newData.add(item);
                                }
                                if (beatPage >= result.getBeatWkPage().getPages()) {
                                    beatLastPageReached = true;
                                }
                            }
                        }
                        if (!offlineLastPageReached) {
                            if (result.getOfflineWKPage() != null && result.getOfflineWKPage().getList() != null) {
                                List<OtherStudyResult.OfflineWKPageBean.ListBean> offlineWKPageList = result.getOfflineWKPage().getList();
                                for (int i = 0; i < offlineWKPageList.size(); i++) {
                                    StudyResult item = new StudyResult();
                                    item.setKnowledgeType("1");
                                    try {
                                        CopyPropertiesUtil.copyProperties(offlineWKPageList.get(i),item);
                                    }catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                    newData.add(item);
                                }
                                if (offlinePage >= result.getOfflineWKPage().getPages()) {
                                    offlineLastPageReached = true;
                                }
                            }
                        }
                        if (beatPage == 1 && offlinePage == 1) {
                            studyList.clear();
                            studyList.addAll(newData);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(newData);
                        }
                        refreshLayout.finishRefresh(500,true);
                        if (beatLastPageReached && offlineLastPageReached) {
                            refreshLayout.finishLoadMore(500, true, true);//是否加载成功，是否禁止加载更多
                        } else {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);//是否加载成功，是否禁止加载更多
                        }
                        restoreScrollPosition();
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * 用户变化时滚动到顶部
     */
    private void restoreScrollPosition() {
        // A missing last id reads as the given default, so equals is never called on null.
        String thisUserId = kvStore.decodeString("COURSE_LAST_USERID", "");
        // Jumps to the top only when the shown user differs from the one last recorded. Example:
        // last "A", now "B" scrolls up and stores "B"; the next appended page for "B" keeps the
        // scroll position.
        if (!thisUserId.equals(kvStore.decodeString("OTHER_USERID"))) {
            rcvOtherStudy.scrollToPosition(0);
        }
        kvStore.encode("COURSE_LAST_USERID", kvStore.decodeString("OTHER_USERID"));//记录当前的userId
    }


    @Override
    public void onItemClick(View view, int position) {
        // Tag "0" rows open LoreDetailActivity with kid sent as loreId plus bid; every other row
        // opens OfflineDetailActivity with kid.
        if (studyList.get(position).getKnowledgeType().equals("0")) {
            Bundle extras = new Bundle();
            extras.putString("loreId",studyList.get(position).getKid());
            extras.putString("bid",studyList.get(position).getBid());
            navigateTo(LoreDetailActivity.class,extras);
        } else {
            Bundle extras = new Bundle();
            extras.putString("kid",studyList.get(position).getKid());
            navigateTo(OfflineDetailActivity.class,extras);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request this fragment started, including ones that already finished.
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);//取消请求
        }
    }
}
