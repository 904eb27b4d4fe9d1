/*
 * Shows one paged list of the user's study records by merging two server pages, video knowledge
 * entries and offline entries, that come back from a single personalStudy POST. initView builds
 * the adapter and the load-more hook, initData makes the first request, and refresh resets the
 * paging state. Each page stream has its own cursor and finished flag. Load-more advances only the
 * streams that are not finished, handleResult sets a flag when that stream's last page is reached
 * or its page is missing, and the list ends only when both flags are set. How a row looks depends
 * on its knowledge type and on whether the parent fragment is MineFragment.
 */
package com.lormezo.college.fragment.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.OtherStudyResult;
import com.lormezo.college.result.StudyResult;
import com.lormezo.college.utils.CopyPropertiesUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.LeanTextView;
import com.lormezo.college.view.layoutmanager.CustomLinearLayoutManager;
import com.lormezo.college.view.SpaceItemDecoration;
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
 * Also acts as the row click listener, opening a detail screen chosen by knowledge type.
 */
public class MyStudyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private BaseQuickAdapter<StudyResult, BaseViewHolder> studyAdapter;
    /**
     * Filled in by MyStudyFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rcv_other_study)
    RecyclerView rcvOtherStudy;

    /**
     * 1-based page cursor for the video stream, sent as page.pageNumber in every request.
     */
    private int beatPageNumber = 1;
    private int beatPageSize = 10;
    /**
     * Set in handleResult once the video stream has no more pages. After that, load-more stops
     * advancing beatPageNumber and that stream's part of each response is ignored.
     */
    private boolean beatFinished ;

    /**
     * 1-based page cursor for the offline stream, sent as offLinePage.pageNumber.
     */
    private int offlinePageNumber = 1;
    private int offlinePageSize = 10;
    private boolean offlineFinished ;

    /**
     * One Disposable per loadData call, all cancelled in onDestroy.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public View createView(LayoutInflater localLayoutInflater) {

        return localLayoutInflater.inflate(R.layout.fragment_other_study, null);
    }

    @Override
    protected void initView(View view) {
        rcvOtherStudy.setLayoutManager(new CustomLinearLayoutManager(context));

        // Starts with no data; handleResult fills it through setNewData or addData.
        studyAdapter = new BaseQuickAdapter<StudyResult, BaseViewHolder>(R.layout.item_home_other_study, null) {
            @Override
            protected void convert(BaseViewHolder helper, StudyResult item) {

                    bindStudyItem(helper, item);


            }

            // Sets the visibility of every child view on each bind, because recycled holders can
            // carry the state of a row of the other type.
            protected void bindStudyItem(BaseViewHolder helper, StudyResult item) {
                // The cover field may hold several values separated by ';', and only the first is
                // loaded. For example, "a.jpg;b.jpg" loads "a.jpg", and a value with no ';' is
                // used whole.
                String[] strings = item.getLateralCover().split(";");
                String url = strings[0];
                Glide.with(MyStudyFragment.this.context)
                        .load(url)
                        .into((ImageView) helper.getView(R.id.iv_image));

                TextView tvTitle = helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());


                TextView tvProgress = helper.getView(R.id.tv_progress);
                TextView tvCount = helper.getView(R.id.tv_count);
                ImageView ivUpdate = helper.getView(R.id.iv_update);
                LeanTextView tvStatusUpdate = helper.getView(R.id.tv_status_update);
                tvStatusUpdate.setmDegrees(315);
                ImageView ivPlay = helper.getView(R.id.iv_play);
                ProgressBar sbProgress = helper.getView(R.id.sb_progress);
                TextView tvStatusWait = helper.getView(R.id.tv_status_wait);
                ImageView ivFugai = helper.getView(R.id.iv_fugai);
                // handleResult marks video-stream rows "0" and offline rows "1". Any value other
                // than "0" takes the offline branch.
                if (item.getKnowledgeType().equals("0")) {
                    //视频
                    tvProgress.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.GONE);
                    ivUpdate.setVisibility(View.VISIBLE);
                    tvStatusUpdate.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                    sbProgress.setVisibility(View.VISIBLE);
                    tvStatusWait.setVisibility(View.GONE);
                    ivFugai.setVisibility(View.GONE);

                    // Watched percentage is watchLenth / duration * 100. For example, 45000 /
                    // 180000 * 100 = 25.0, shown as 25%. A duration of "0" gives Infinity (cast to
                    // Integer.MAX_VALUE), or NaN (cast to 0) when both values are 0.
                    double v = Double.parseDouble(item.getWatchLenth()) /
                            Double.parseDouble(item.getDuration()) * 100;
                    // Integer division by 1000 and then by 60 turns the duration, read as
                    // milliseconds, into whole minutes. For example, 180000 gives 3 and 179999
                    // gives 2.
                    helper.setText(R.id.tv_time, Long.parseLong(item.getDuration()) / 1000 / 60 + "分钟 · 系列知识学习");
                    sbProgress.setProgress((int)v);
                    // This is an exact class match, so a subclass of MineFragment takes the else
                    // branch. Inside MineFragment the row shows watch progress; elsewhere it shows
                    // how many people studied it and hides the progress bar and update badge.
                    if (getParentFragment().getClass() == MineFragment.class) {
                        tvProgress.setText("观看至" + (int)v + "%");
                        ivUpdate.setVisibility(View.VISIBLE);
                        tvStatusUpdate.setVisibility(View.VISIBLE);
                        sbProgress.setVisibility(View.VISIBLE);

                    } else {
                        sbProgress.setVisibility(View.GONE);
                        ivUpdate.setVisibility(View.GONE);
                        tvStatusUpdate.setVisibility(View.GONE);
                        tvProgress.setText(JfUtility.formatNum(Long.parseLong(item.getWatchNum())) + "人学过");
                    }

                } else {
                    //线下
                    tvProgress.setVisibility(View.GONE);
                    tvCount.setVisibility(View.VISIBLE);
                    ivUpdate.setVisibility(View.GONE);
                    tvStatusUpdate.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    sbProgress.setVisibility(View.GONE);
                    tvStatusWait.setVisibility(View.VISIBLE);
                    tvCount.setText("数量 x" + item.getPayNum());
                    helper.setText(R.id.tv_time, item.getAddress() + " · " + item.getStartTime());

                    // Status "7" hides the waiting label. Inside MineFragment it also shows the
                    // overlay image and turns the title black_a0.
                    if (item.getStatus().equals("7")) {
                        tvStatusWait.setVisibility(View.GONE);
                        if (getParentFragment().getClass() == MineFragment.class) {
                            ivFugai.setVisibility(View.VISIBLE);
                            tvTitle.setTextColor(getResources().getColor(R.color.black_a0));
                        } else {
                            ivFugai.setVisibility(View.GONE);
                            tvTitle.setTextColor(getResources().getColor(R.color.white_fe));
                        }
                    } else {
                        // For any other status, the waiting label and overlay appear only inside
                        // MineFragment, and the title stays white_fe.
                        ivFugai.setVisibility(View.GONE);
                        tvTitle.setTextColor(getResources().getColor(R.color.white_fe));
                        if (getParentFragment().getClass() == MineFragment.class) {
                            ivFugai.setVisibility(View.VISIBLE);
                            tvStatusWait.setVisibility(View.VISIBLE);
                        } else {
                            ivFugai.setVisibility(View.GONE);
                            tvStatusWait.setVisibility(View.GONE);
                        }
                    }
                    // This decides the final visibility of the count label and overrides the
                    // VISIBLE set earlier in this branch.
                    if (getParentFragment().getClass() == MineFragment.class) {
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }
                }
            }
        };
        // setHeaderAndEmpty(true) lets the adapter show its header together with the empty view
        // when there is no data.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_other_study_empty, null);
        studyAdapter.setEmptyView(emptyView);
        studyAdapter.setHeaderAndEmpty(true);
        // Ten dp is converted to pixels for the left, top and right spacing between rows.
        int dip_10_left = JfUtility.dip2px(context, 10);
        int dip_10_top = JfUtility.dip2px(context, 10);
        int dip_10_right = JfUtility.dip2px(context, 10);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(dip_10_left, dip_10_top, dip_10_right,
                1);
        rcvOtherStudy.addItemDecoration(spaceItemDecoration);
        rcvOtherStudy.setAdapter(studyAdapter);
        // Only unfinished streams advance, so a finished stream keeps its last page number.
        // loadData still sends both cursors, and handleResult skips the finished one.
        studyAdapter.setOnLoadMoreListener(() -> {
            if (!beatFinished) {
                beatPageNumber++;
            }
            if (!offlineFinished) {
                offlinePageNumber++;
            }

            loadData();
        }, rcvOtherStudy);
        studyAdapter.setOnItemClickListener(this);
    }

    /**
     * Does nothing until initView has built the adapter. Resetting both cursors to 1 makes the
     * next result take the setNewData branch and replace the rows.
     */
    public void refresh() {
        if (null != studyAdapter) {
            beatPageNumber = 1;
            offlinePageNumber = 1;
            beatFinished = false;
            offlineFinished = false;
            loadData();
        }
    }

    /**
     * Builds the body {comm, page, offLinePage} and posts it as JSON in the "data" form parameter,
     * with caching turned off. The response is handled in the callback.
     */
    private void loadData() {
        Map<String, Object> mapAll = new HashMap<>();

        Map<String, String> mapComm = JfUtility.getCommMap(this.getActivity());
        mapAll.put("comm", mapComm);

        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("pageNumber", beatPageNumber);
        mapPage.put("pageSize", beatPageSize);
        mapAll.put("page", mapPage);

        Map<String, Object> mapPage2 = new HashMap<>();
        mapPage2.put("pageNumber", offlinePageNumber);
        mapPage2.put("pageSize", offlinePageSize);
        mapAll.put("offLinePage", mapPage2);

        Disposable disposable = EasyHttp.post("usera/personalStudy")
                .baseUrl("https://www.college-api.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(mapAll))
                .execute(new SimpleCallBack<OtherStudyResult>() {
                    @Override
                    public void onSuccess(OtherStudyResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request steps back the page counters that load-more advanced,
                        // so a retry asks for the failed page again.
                        if (!beatFinished && beatPageNumber > 1) {
                            beatPageNumber--;
                        }
                        if (!offlineFinished && offlinePageNumber > 1) {
                            offlinePageNumber--;
                        }
                        studyAdapter.loadMoreFail();
                    }

                    // Turns the unfinished streams' entries into StudyResult rows, video entries
                    // first, then decides whether to replace or append and whether more pages
                    // remain.
                    public void handleResult(OtherStudyResult result) {
                        List<StudyResult> list = new ArrayList<>();
                        if (!beatFinished) {
                            if (result.getBeatWkPage() != null && result.getBeatWkPage().getList() != null) {
                                List<OtherStudyResult.BeatWkPageBean.ListBeanX> beatList = result.getBeatWkPage().getList();
                                for (int i = 0; i < beatList.size(); i++) {
                                    StudyResult studyResult = new StudyResult();
                                    studyResult.setKnowledgeType("0");
                                    // A failed property copy is only printed, and the partly
                                    // filled row is still added.
                                    try {
                                        CopyPropertiesUtil.copyProperties(beatList.get(i), studyResult);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    list.add(studyResult);
                                }
                                // For example, with beatPageNumber 3 and getPages() 3, the stream
                                // is finished.
                                if (beatPageNumber >= result.getBeatWkPage().getPages()) {
                                    beatFinished = true;
                                }
                            } else {
                                // A missing page or list also ends the stream, so it is never
                                // requested again until refresh.
                                beatFinished = true;
                            }
                        }

                        if (!offlineFinished) {
                            if (result.getOfflineWKPage() != null && result.getOfflineWKPage().getList() != null) {
                                List<OtherStudyResult.OfflineWKPageBean.ListBean> offlineList = result.getOfflineWKPage().getList();
                                for (int i = 0; i < offlineList.size(); i++) {
                                    StudyResult studyResult = new StudyResult();
                                    studyResult.setKnowledgeType("1");
                                    try {
                                        CopyPropertiesUtil.copyProperties(offlineList.get(i), studyResult);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    list.add(studyResult);
                                }
                                if (offlinePageNumber >= result.getOfflineWKPage().getPages()) {
                                    offlineFinished = true;
                                }
                            } else {
                                offlineFinished = true;
                            }
                        }

                        // Only a request with both cursors at 1 counts as a fresh load. Once
                        // either cursor has advanced, results are appended.
                        if (beatPageNumber == 1 && offlinePageNumber == 1) {
                            studyAdapter.setNewData(list);
                        } else {
                            int oldSize = studyAdapter.getData().size();
                            // Appending is allowed only while the shown rows plus the new rows fit
                            // within the two streams' totals added together, and a missing page
                            // counts as 0. For example, 18 shown + 10 new against a total of 25
                            // drops the page.
                            int total = (result.getOfflineWKPage() != null ? result.getOfflineWKPage().getTotal() : 0)
                                    + (result.getBeatWkPage() != null ? result.getBeatWkPage().getTotal() : 0);
                            if (oldSize + list.size() <= total) {
                                studyAdapter.addData(list);
                            }
                        }

                        // loadMoreEnd stops further load-more triggers. loadMoreComplete re-arms
                        // the listener for the next page.
                        if ((beatFinished && offlineFinished)) {
                            studyAdapter.loadMoreEnd();
                        } else {
                            studyAdapter.loadMoreComplete();
                        }
                    }
                });
        requests.add(disposable);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<StudyResult> data = adapter.getData();

        // Video rows pass kid as "loreId" together with bid. Offline rows pass kid as "kid".
        if (data.get(position).getKnowledgeType().equals("0")) {
            Bundle b = new Bundle();
            b.putString("loreId", data.get(position).getKid());
            b.putString("bid", data.get(position).getBid());
            navigateTo(LoreDetailActivity.class, b);
        } else {
            Bundle b = new Bundle();
            b.putString("kid", data.get(position).getKid());
            navigateTo(OfflineDetailActivity.class, b);
        }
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
