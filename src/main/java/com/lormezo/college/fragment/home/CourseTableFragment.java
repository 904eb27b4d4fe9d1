/*
 * Loads one course's catalogue from the server and flattens each section's content into a single
 * row list that the RecyclerView adapter renders. A click on a row sends the user to login,
 * playback or payment, depending on the stored app token, the row's free flag and the course's
 * purchase flag. initView creates the list, layout manager and adapter that loadCourseTable and
 * the scroll listener in initData use, so it has to run first. The adapter sets each row's
 * hasTitle flag as it binds the row, and onScrolled reads that flag to move the pinned header.
 */
package com.lormezo.college.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.CoursePayInfoActivity;
import com.lormezo.college.activity.home.VideoPlayActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.CourseTableResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a course's catalogue as one flat list of content rows, with each row carrying its
 * section's data, and keeps a pinned chapter header in step with scrolling. Clicks come back
 * through onItemClick(View, int), and a PaySus event reloads the list.
 */
public class CourseTableFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    /**
     * Container of the pinned chapter header. The scroll listener shifts its Y offset, and its
     * measured height goes into titleHeight.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * The adapter wraps contentList itself, so onSuccess changes that list in place and then
     * notifies the adapter.
     */
    private BaseQuickAdapter<CourseTableResult.DataListBean.ContentListBean, BaseViewHolder> courseAdapter;
    /**
     * Flattened rows, one per content item or one placeholder per empty section. This instance is
     * shared with the adapter, so it must be cleared rather than replaced.
     */
    private List<CourseTableResult.DataListBean.ContentListBean> contentList;
    /**
     * Extras of the host activity's intent. They supply the course "id" and are passed on to
     * whichever activity a click opens.
     */
    private Bundle intentExtras;
    /**
     * Handle of the in-flight catalogue request, cancelled in onDestroy.
     */
    private Disposable requestDisposable;
    /**
     * Adapter position of the first visible row, whose section title the pinned header shows.
     */
    private int currentPosition = 0;
    /**
     * Header height, refreshed on every scroll-state change. It is 0 until the first such change.
     */
    private int titleHeight;
    /**
     * Latest catalogue response, null until the first successful load. Its isBuy value "1" unlocks
     * every row.
     */
    private CourseTableResult courseTable;
    private LinearLayoutManager layoutManager;

    /**
     * A successful payment reloads the catalogue, so the purchase flag and the lock marks are
     * fetched again.
     */
    @Subscribe
    public void onEvent(CEvent.PaySus paySus) {
        loadCourseTable();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Without a stored app token every click opens login. With a token, a row is playable if
        // its section is free ("0") or the course is bought ("1"); otherwise the payment screen
        // opens.
        if (!TextUtils.isEmpty(SharedPrefusUtil.getValue(getActivity(), "User", "apptoken", ""))) {

            if (contentList.get(position).getIsFree().equals("0") || courseTable.getIsBuy().equals("1")) {
                // Placeholder rows for empty sections have no contentId, so clicking them does
                // nothing even when they are playable.
                if (!TextUtils.isEmpty(contentList.get(position).getContentId())) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    // The clicked position is written as a string into the stored extras bundle,
                    // and the whole bundle goes to the player.
                    intentExtras.putString("position", "" + position);
                    intent.putExtras(intentExtras);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), CoursePayInfoActivity.class);
                intent.putExtras(intentExtras);
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * The request sends a single "data" parameter holding JSON of the common parameters, the user
     * id and the course id. The cache key includes the course id, so each course is cached under
     * its own key.
     */
    private void loadCourseTable() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("uid",SharedPrefusUtil.getValue(getActivity(),"User","userid",""));
        map.put("curriulumId",intentExtras.getString("id"));
        requestDisposable = EasyHttp.post("curriulum/catalogue")
                .baseUrl("https://api.example/studyBoat/")
                .params("data",new Gson().toJson(map))
                        .cacheKey(getClass().getSimpleName()+"curriulum/catalogue"+intentExtras.getString("id"))
                .execute(new SimpleCallBack<CourseTableResult>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failures only show a toast, and the list keeps its previous rows.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CourseTableResult courseTableResult) {
                        // Stored before the rows are rebuilt, so the adapter reads the new
                        // purchase flag when it rebinds.
                        courseTable = courseTableResult;
                        contentList.clear();
                        // Example: section A with two items and section B with none give three
                        // rows: A1, A2 and a placeholder for B.
                        for (int sectionIndex = 0; sectionIndex < courseTableResult.getDataList().size(); sectionIndex++) {
                            if (courseTableResult.getDataList().get(sectionIndex).getContentList().size() > 0) {
                                for (int i = 0; i < courseTableResult.getDataList().get(sectionIndex).getContentList().size(); i++) {
                                    // Each row receives its section's free flag, title, ids and
                                    // status, so the click and bind code only need the row. setId
                                    // replaces the row's id with the section's id.
                                    courseTableResult.getDataList().get(sectionIndex).getContentList().get(i).setIsFree(courseTableResult.getDataList().get(sectionIndex).getIsFree());
                                    courseTableResult.getDataList().get(sectionIndex).getContentList().get(i).setSectionTitle(courseTableResult.getDataList().get(sectionIndex).getSectionTitle());
                                    courseTableResult.getDataList().get(sectionIndex).getContentList().get(i).setCurriulumId(courseTableResult.getDataList().get(sectionIndex).getCurriulumId());
                                    courseTableResult.getDataList().get(sectionIndex).getContentList().get(i).setSectionId(courseTableResult.getDataList().get(sectionIndex).getSectionId());
                                    courseTableResult.getDataList().get(sectionIndex).getContentList().get(i).setStatus(courseTableResult.getDataList().get(sectionIndex).getStatus());
                                    courseTableResult.getDataList().get(sectionIndex).getContentList().get(i).setId(courseTableResult.getDataList().get(sectionIndex).getId());
                                    contentList.add(courseTableResult.getDataList().get(sectionIndex).getContentList().get(i));
                                }
                            } else {
                                // A section without content still gets one row carrying the section's data
                                List<CourseTableResult.DataListBean.ContentListBean> contentArrayList = new ArrayList<>();
                                CourseTableResult.DataListBean.ContentListBean contentListBean = new CourseTableResult.DataListBean.ContentListBean();
                                contentListBean.setIsFree(courseTableResult.getDataList().get(sectionIndex).getIsFree());
                                contentListBean.setSectionTitle(courseTableResult.getDataList().get(sectionIndex).getSectionTitle());
                                contentListBean.setCurriulumId(courseTableResult.getDataList().get(sectionIndex).getCurriulumId());
                                contentListBean.setSectionId(courseTableResult.getDataList().get(sectionIndex).getSectionId());
                                contentListBean.setStatus(courseTableResult.getDataList().get(sectionIndex).getStatus());
                                contentListBean.setId(courseTableResult.getDataList().get(sectionIndex).getId());
                                contentArrayList.add(contentListBean);
                                // The placeholder is also written back into the response's
                                // section, so the response and the list hold the same rows.
                                courseTableResult.getDataList().get(sectionIndex).setContentList(contentArrayList);

                                contentList.addAll(courseTableResult.getDataList().get(sectionIndex).getContentList());
                            }
                        }
                        // A full refresh, so every row's header and divider flags are worked out
                        // again against its new neighbours.
                        courseAdapter.notifyDataSetChanged();
                    }
                });
    }

    public boolean isBought() {
        // Returns false before the first successful load.
        return courseTable != null && courseTable.getIsBuy().equals("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending catalogue request so its callback does not run after the fragment is
        // destroyed.
        EasyHttp.cancelSubscription(requestDisposable);
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        loadCourseTable();
        xrData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header height is read once scrolling starts rather than at setup. The null
                // check covers views already cleared by unbind.
                if (llTitle != null) {
                    titleHeight = llTitle.getHeight();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pinned chapter header is pushed up when the next section's title reaches it
                View nextSecond = layoutManager.findViewByPosition(currentPosition + 1);
                // Example: with titleHeight 60, if the next row starts a new section and its top
                // is at 40, the header's Y becomes -(60 - 40) = -20. The new section title then
                // pushes the header up by 20 px.
                if (nextSecond != null && nextSecond.getTop() <= titleHeight && contentList.get(currentPosition + 1).isHasTitle()) {
                    llTitle.setY(-(titleHeight - nextSecond.getTop()));
                    tvChapter.setText(contentList.get(currentPosition).getSectionTitle());
                } else {
                    tvChapter.setText(contentList.get(currentPosition).getSectionTitle());
                    llTitle.setY(0);
                }
                // When the first visible row changes, the header follows that row and its offset
                // goes back to 0.
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    llTitle.setY(0);
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_course_table, null);
    }

    @Override
    protected void initView(View view) {
        // Must be set before loadCourseTable reads "id" from it.
        intentExtras = getActivity().getIntent().getExtras();
        contentList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        xrData.setLayoutManager(layoutManager);
        courseAdapter = new BaseQuickAdapter<CourseTableResult.DataListBean.ContentListBean, BaseViewHolder>(R.layout.item_course_table, contentList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CourseTableResult.DataListBean.ContentListBean item) {
                // Neighbouring rows are compared by section title, so only the first row of each
                // section shows the chapter title and gets hasTitle true.
                int position = baseViewHolder.getLayoutPosition();
                if (position > 0) {
                    if (item.getSectionTitle().equals(contentList.get(position - 1).getSectionTitle())) {
                        baseViewHolder.setVisible(R.id.tv_chapter, false);
                        item.setHasTitle(false);
                    } else {
                        baseViewHolder.setVisible(R.id.tv_chapter, true);
                        item.setHasTitle(true);
                    }
                } else {
                    baseViewHolder.setVisible(R.id.tv_chapter, true);
                    item.setHasTitle(true);
                }
                // The bottom divider shows on the last row of a section and on the last row of the
                // list.
                if (contentList.size() > position + 1) {
                    if (item.getSectionTitle().equals(contentList.get(position + 1).getSectionTitle())) {
                        baseViewHolder.setVisible(R.id.view_bottom, false);
                    } else {
                        baseViewHolder.setVisible(R.id.view_bottom, true);
                    }
                } else {
                    baseViewHolder.setVisible(R.id.view_bottom, true);
                }
                // Placeholder rows hide the content block and show only their section title.
                if (!TextUtils.isEmpty(item.getContentId())) {
                    baseViewHolder.setVisible(R.id.ll_content, true);
                    // Content type "2" gets one label and every other type gets the other.
                    if (item.getContentType().equals("2")) {
                        baseViewHolder.setText(R.id.tv_type, "音频");
                    } else {
                        baseViewHolder.setText(R.id.tv_type, "视频");
                    }
                    // A bought course hides the trial tag and the lock on every row. Otherwise a
                    // free section ("0") shows the trial tag and a paid one ("1") shows the lock,
                    // and any other value changes neither view.
                    if (courseTable.getIsBuy().equals("1")) {
                        baseViewHolder.setVisible(R.id.tv_try, false);
                        baseViewHolder.setVisible(R.id.iv_lock, false);
                    } else {
                        switch (item.getIsFree()) {
                            case "0":
                                baseViewHolder.setVisible(R.id.tv_try, true);
                                baseViewHolder.setVisible(R.id.iv_lock, false);
                                break;
                            case "1":
                                baseViewHolder.setVisible(R.id.tv_try, false);
                                baseViewHolder.setVisible(R.id.iv_lock, true);
                                break;
                        }
                    }
                } else {
                    baseViewHolder.setVisible(R.id.ll_content, false);
                }
                baseViewHolder.setText(R.id.tv_chapter, item.getSectionTitle());
                baseViewHolder.setText(R.id.tv_title, item.getContentTitle());
            }
        };
        // Row clicks go to onItemClick on this fragment.
        courseAdapter.setOnRecyclerViewItemClickListener(this);
        xrData.setAdapter(courseAdapter);
    }

}
