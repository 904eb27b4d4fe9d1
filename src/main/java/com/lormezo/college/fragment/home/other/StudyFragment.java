/*
 * Shows another user's study history as one list built from two separately paged feeds, series
 * knowledge (type "0") and offline activities (type "1"), both fetched by a single POST to
 * recommendca/hisStudy. Each feed keeps its own page number and end flag. Load-more advances only
 * the feeds that have not ended, and handleResult turns both result lists into StudyResult rows,
 * updates the end flags, then replaces or appends the adapter data. initData loads once if the
 * arguments carry an otherUid, and setOtherUid resets both feeds and reloads once initView has
 * built the adapter. A tap opens a detail screen picked by the row's type, and onDestroy cancels
 * the recorded requests.
 */
package com.lormezo.college.fragment.home.other;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lormezo.college.view.SpaceItemDecoration;
import com.lormezo.college.view.layoutmanager.CustomLinearLayoutManager;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Filled in by StudyFragment_ViewBinding and set back to null when it unbinds.
     */
    @BindView(R.id.rcv_other_study)
    RecyclerView rcvOtherStudy;

    /**
     * Stays null until initView runs; setOtherUid and clearData check it to tell whether the list
     * exists yet.
     */
    private BaseQuickAdapter<StudyResult, BaseViewHolder> adapter;

    /**
     * Assigned in initData and read by checkUserChanged, so a load must not finish before initData
     * has run.
     */
    private MMKV mmkv;
    private String otherUid;
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Becomes true once the series feed reaches its last page or returns no list; after that its
     * page number stops moving and handleResult ignores that part of the response.
     */
    private boolean beatEnd = false;

    /**
     * The offline feed's counterpart of pageNumber, pageSize and beatEnd, sent under the
     * "offLinePage" key.
     */
    private int offlinePageNumber = 1;
    private int offlinePageSize = 10;
    private boolean offlineEnd = false;

    /**
     * Gets one entry per loadData call and is never trimmed; onDestroy cancels each entry.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void initData() {
        mmkv = MMKV.defaultMMKV();

        // getArguments() must be non-null here; a null or empty uid skips the first load until
        // setOtherUid supplies one.
        otherUid = getArguments().getString("otherUid");
        if (!TextUtils.isEmpty(otherUid)) {
            loadData();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_study, null);
    }

    @Override
    protected void initView(View view) {
        rcvOtherStudy.setLayoutManager(new CustomLinearLayoutManager(context));
        adapter = new BaseQuickAdapter<StudyResult, BaseViewHolder>(R.layout.item_home_other_study, null) {
            @Override
            protected void convert(BaseViewHolder helper, StudyResult item) {
                convertStudy(helper, item);
            }

            protected void convertStudy(BaseViewHolder helper, StudyResult item) {
                String lateralCover = item.getLateralCover();
                // Only the first ";"-separated entry is shown as the cover; a value with no ";"
                // gives a one-element array holding the whole string, and a null value throws.
                String[] covers = lateralCover.split(";");
                String image = covers[0];
                Glide.with(StudyFragment.this.context).load(image).into((ImageView) helper.getView(R.id.iv_image));

                TextView title = helper.getView(R.id.tv_title);
                title.setText(item.getTitle());

                TextView progress = helper.getView(R.id.tv_progress);
                TextView count = helper.getView(R.id.tv_count);
                ImageView update = helper.getView(R.id.iv_update);
                LeanTextView statusUpdate = helper.getView(R.id.tv_status_update);
                statusUpdate.setmDegrees(315);
                ImageView play = helper.getView(R.id.iv_play);
                ProgressBar seekBar = helper.getView(R.id.sb_progress);
                TextView status = helper.getView(R.id.tv_status_wait);
                ImageView ivFugai = helper.getView(R.id.iv_fugai);
                // handleResult stamps "0" on series rows and "1" on offline rows, so every value
                // other than "0" takes the offline branch.
                if (item.getKnowledgeType().equals("0")) {  //系列知识
                    progress.setVisibility(View.VISIBLE);
                    count.setVisibility(View.GONE);
                    update.setVisibility(View.VISIBLE);
                    statusUpdate.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    status.setVisibility(View.GONE);
                    ivFugai.setVisibility(View.GONE);

                    //播放进度
                    int vdoTime = (int) ((Double.parseDouble(item.getWatchLenth()) / Double.parseDouble(item.getDuration()) / 100));
                    // The duration is divided as milliseconds into whole minutes, e.g. "5400000" /
                    // 1000 / 60 = 90; a non-integer string throws NumberFormatException.
                    helper.setText(R.id.tv_time, Long.parseLong(item.getDuration()) / 1000 / 60 + "分钟" + " · " + "系列知识学习");
                    seekBar.setProgress(vdoTime);
                    seekBar.setVisibility(View.GONE);
                    update.setVisibility(View.GONE);
                    statusUpdate.setVisibility(View.GONE);
                    progress.setText(JfUtility.formatNum(Long.parseLong(item.getWatchNum())) + "人学过");
                } else {  //线下活动
                    progress.setVisibility(View.GONE);
                    count.setVisibility(View.VISIBLE);
                    update.setVisibility(View.GONE);
                    statusUpdate.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    count.setText("数量 x" + item.getPayNum());
                    // With an empty address only the start time is shown; otherwise the text is
                    // "address · startTime".
                    helper.setText(R.id.tv_time, TextUtils.isEmpty(item.getAddress()) ? item.getStartTime() : item.getAddress() + " · " + item.getStartTime());
                    count.setVisibility(View.VISIBLE);
                    if (item.getStatus().equals("7")) {
                        status.setVisibility(View.GONE);
                        ivFugai.setVisibility(View.GONE);
                        title.setTextColor(getResources().getColor(R.color.white_fe));
                    } else {
                        ivFugai.setVisibility(View.GONE);
                        title.setTextColor(getResources().getColor(R.color.white_fe));
                        ivFugai.setVisibility(View.GONE);
                        status.setVisibility(View.GONE);
                    }
                }
            }
        };
        // setHeaderAndEmpty(true) lets this empty view show even while the adapter has a header.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_other_study_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);

        // All three gaps are 10 dp, converted to pixels for the device density before they reach
        // SpaceItemDecoration.
        int space1 = JfUtility.dip2px(context, 10);   //10
        int space2 = JfUtility.dip2px(context, 10);  //10
        int space3 = JfUtility.dip2px(context, 10);  //10
        SpaceItemDecoration myDecoration = new SpaceItemDecoration(space1, space2, space3, 1);
        rcvOtherStudy.addItemDecoration(myDecoration);
        rcvOtherStudy.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A feed that has ended keeps its last page number, so the request sends it again and
        // handleResult skips it; e.g. series ended on page 2 and offline on page 1 gives page=2,
        // offLinePage=2.
        adapter.setOnLoadMoreListener(() -> {
            if (!beatEnd) {
                pageNumber++;
            }
            if (!offlineEnd) {
                offlinePageNumber++;
            }
            loadData();
        }, rcvOtherStudy);
    }

    /**
     * Before initView this only stores the uid and sends nothing; after it, both feeds restart at
     * page 1, so the next result replaces the list instead of adding to it.
     */
    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
        if (adapter != null) {
            pageNumber = 1;
            offlinePageNumber = 1;
            beatEnd = false;
            offlineEnd = false;
            loadData();
        }
    }

    /**
     * Does nothing before initView; page counters and end flags are left as they are.
     */
    public void clearData() {
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    /**
     * Builds one body holding the common map, both page blocks and otherUid, then sends it
     * JSON-encoded as the single "data" form field; NO_CACHE makes every call go to the network.
     */
    private void loadData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("comm", JfUtility.getCommMap(getActivity()));
        HashMap<String, Object> subParam = new HashMap<>();
        subParam.put("pageNumber", pageNumber);
        subParam.put("pageSize", pageSize);
        param.put("page", subParam);
        HashMap<String, Object> subParam2 = new HashMap<>();
        subParam2.put("pageNumber", offlinePageNumber);
        subParam2.put("pageSize", offlinePageSize);
        param.put("offLinePage", subParam2);
        param.put("otherUid", otherUid);
        Disposable request = EasyHttp.post("recommendca/hisStudy").baseUrl("https://api.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).
                params("data", new Gson().toJson(param))
                .execute(new SimpleCallBack<OtherStudyResult>() {
                    @Override
                    public void onSuccess(OtherStudyResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An error marks the load-more as failed; the page counters step back so a
                        // retry requests the same pages again.
                        if (!beatEnd && pageNumber > 1) {
                            pageNumber--;
                        }
                        if (!offlineEnd && offlinePageNumber > 1) {
                            offlinePageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    // Only feeds that have not ended are read, and series rows always come before
                    // offline rows in the batch.
                    public void handleResult(OtherStudyResult result) {
                        List<StudyResult> datas = new ArrayList<>();
                        if (!beatEnd) { //系列知识
                            if (result.getBeatWkPage() != null && result.getBeatWkPage().getList() != null) {
                                List<OtherStudyResult.BeatWkPageBean.ListBeanX> list = result.getBeatWkPage().getList();
                                for (int i = 0; i < list.size(); i++) {
                                    // The type is set before the copy, so if copyProperties
                                    // throws, the error is only printed and the row is still added
                                    // with its type and nothing else.
                                    StudyResult item = new StudyResult();
                                    item.setKnowledgeType("0");
                                    try {
                                        CopyPropertiesUtil.copyProperties(list.get(i), item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    datas.add(item);
                                }
                                // For example, with pages = 3 the flag becomes set once page 3 has
                                // loaded, and later requests no longer advance this feed.
                                if (pageNumber >= result.getBeatWkPage().getPages()) {
                                    beatEnd = true;
                                }
                            } else {
                                // A response with no series page or no list counts as the end of
                                // that feed.
                                beatEnd = true;
                            }
                        }

                        if (!offlineEnd) { //线下活动
                            if (result.getOfflineWKPage() != null && result.getOfflineWKPage().getList() != null) {
                                List<OtherStudyResult.OfflineWKPageBean.ListBean> list = result.getOfflineWKPage().getList();
                                for (int i = 0; i < list.size(); i++) {
                                    StudyResult item = new StudyResult();
                                    item.setKnowledgeType("1");
                                    try {
                                        CopyPropertiesUtil.copyProperties(list.get(i), item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    datas.add(item);
                                }
                                if (offlinePageNumber >= result.getOfflineWKPage().getPages()) {
                                    offlineEnd = true;
                                }
                            } else {
                                offlineEnd = true;
                            }
                        }

                        // Both counters equal 1 only on the first load or after setOtherUid, and
                        // those are the cases where the list is replaced.
                        if (pageNumber == 1 && offlinePageNumber == 1) {
                            adapter.setNewData(datas);
                        } else {
                            // Appending happens only if the rows already shown plus the new rows
                            // do not exceed the sum of both totals; with totals 12 and 5, 15 shown
                            // + 2 new = 17 is added, but 15 + 3 is dropped. An absent page adds 0.
                            int size = adapter.getData().size();
                            int headerSize = 0;
                            int footerSize = 0;
                            if (result.getOfflineWKPage() != null) {
                                footerSize = result.getOfflineWKPage().getTotal();
                            }
                            if (result.getBeatWkPage() != null) {
                                headerSize = result.getBeatWkPage().getTotal();
                            }
                            if (datas.size() + size <= headerSize + footerSize) {
                                adapter.addData(datas);
                            }
                        }
                        // Load-more stays active until both feeds have ended.
                        if (beatEnd && offlineEnd) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                        // Runs after every successful load, not only the first one.
                        checkUserChanged();
                    }
                });
        requests.add(request);
    }

    /**
     * A stored "COURSE_LAST_USERID" that differs from "OTHER_USERID" (both written outside this
     * class) scrolls the list to the top; the current value is then saved, so only the first
     * result after a user switch scrolls, and an absent "OTHER_USERID" compares as different each
     * time.
     */
    private void checkUserChanged() {
        if (!mmkv.decodeString("COURSE_LAST_USERID", "").equals(mmkv.decodeString("OTHER_USERID"))) {
            rcvOtherStudy.scrollToPosition(0);
        }
        mmkv.encode("COURSE_LAST_USERID", mmkv.decodeString("OTHER_USERID"));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<StudyResult> datas = adapter.getData();
        if (datas.get(position).getKnowledgeType().equals("0")) {   //系列知识
            Bundle bundle = new Bundle();
            bundle.putString("loreId", datas.get(position).getKid());
            bundle.putString("bid", datas.get(position).getBid());
            navigateTo(LoreDetailActivity.class, bundle);
        } else {  //线下活动
            Bundle bundle = new Bundle();
            bundle.putString("kid", datas.get(position).getKid());
            navigateTo(OfflineDetailActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
