/*
 * Shows a paged list of comments for one course, below a header that shows the total count. The
 * course comes from the "id" extra of the host activity's intent. initView must run before any
 * request, since it reads those extras and builds the adapter, the header and the refresh
 * controls. Pull-to-refresh, initData and a RefrashComment event all reset pageNumber to 1 and
 * call loadComments, while load-more raises it; page 1 replaces the list and later pages append to
 * it. onDestroy cancels the latest request and unregisters from EventBus.
 */
package com.lormezo.college.fragment.home;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.CourseCommentResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * - 课程评论
 */
public class CourseCommentFragment extends BaseFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BaseQuickAdapter<CourseCommentResult.ListBean.DataListBean, BaseViewHolder> adapter;
    private Bundle intentExtras;
    /**
     * Page that loadComments asks for next, starting at 1; page 1 means replace the list, any
     * higher page means append.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private boolean firstLoad = true;
    /**
     * The list handed to the adapter at construction; page-1 responses clear and refill this same
     * instance rather than assigning a new list.
     */
    private List<CourseCommentResult.ListBean.DataListBean> dataList;
    /**
     * Holds only the most recent request; each loadComments call overwrites it, so onDestroy
     * cancels just that one.
     */
    private Disposable requestDisposable;
    /**
     * Count label in the header, found in addTopView and rewritten on each successful response.
     */
    private TextView totalText;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_course_comment, null);
    }

    @Override
    protected void initView(View convertView) {
        intentExtras = getActivity().getIntent().getExtras();
        dataList = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row binds one comment: the avatar loaded by Glide as a circle with img_avatar as
        // placeholder and error image, the nick name, the comment time formatted by DateUtil from
        // milliseconds, and the text.
        adapter = new BaseQuickAdapter<CourseCommentResult.ListBean.DataListBean, BaseViewHolder>(R.layout.item_course_comment, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, CourseCommentResult.ListBean.DataListBean item) {
                Glide.with(getActivity())
                        .load(item.getHead_img_path())
                        .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar))
                        .into((ImageView) helper.getView(R.id.iv_face));
                helper.setText(R.id.tv_name, item.getNick_name());
                helper.setText(R.id.tv_time, DateUtil.getDateTimeFromMillis(item.getComment_date()));
                helper.setText(R.id.tv_content, item.getComment_content());
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        xrData.setAdapter(adapter);

        //设置 Header
        ClassicsHeader header = new ClassicsHeader(getActivity())
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F);

        header.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(header);

        //设置 Footer
        ClassicsFooter footer = new ClassicsFooter(getActivity())
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setDrawableSize(11.0F)
                .setTextSizeTitle(15.0F);
        footer.setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshFooter(footer);


        // Refresh always goes back to the first page, so its response replaces the whole list.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            pageNumber = 1;
            loadComments();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // pageNumber is raised before the request and is lowered again if the request
            // fails, so the next load-more asks for the same page.
            pageNumber++;
            loadComments();
        });

        addTopView();
        EventBus.getDefault().register(this);
    }

    private void addTopView() {
        View notSelectView = getLayoutInflater().inflate(R.layout.item_course_comment_top, null);
        // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), so the header spans the list.
        notSelectView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        adapter.addHeaderView(notSelectView);

        totalText = notSelectView.findViewById(R.id.tv_num);
    }

    @Override
    public void initData() {
        pageNumber = 1;
        loadComments();
    }

    /**
     * Sends one page request whose body is a single "data" field holding JSON of the common map
     * from JfUtility, the course id, pageNumber and pageSize, e.g.
     * {"comm":{...},"curriulumId":"42","pageNumber":2,"pageSize":10}.
     */
    private void loadComments() {
        Map<String, Object> map = new HashMap<>();
        Map<String, String> commMap = JfUtility.getCommMap(getActivity());
        map.put("comm", commMap);
        map.put("curriulumId", intentExtras.getString("id"));
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        // The cache key joins class name, path, course id and page, so each course and page has
        // its own entry; course 42, page 2 gives "CourseCommentFragmentcurriulum/comment422".
        requestDisposable = EasyHttp.post("curriulum/comment")
                .baseUrl("https://backend.example/api/")
                .params("data", new Gson().toJson(map))
                .cacheKey(this.getClass().getSimpleName() + "curriulum/comment" + intentExtras.getString("id") + pageNumber)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<CourseCommentResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Both refresh and load-more are closed as failed after 500 ms, whichever
                        // one started the request.
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false, false);
                    }

                    @Override
                    public void onSuccess(CourseCommentResult data) {
                        // The total comes from the response, not from the number of rows loaded so
                        // far.
                        totalText.setText("评价详情（" + data.getList().getTotal() + "个人评价）");

                        List<CourseCommentResult.ListBean.DataListBean> dataList = data.getList().getDataList();//数据

                        // Page 1 replaces the list; later pages are appended through the adapter,
                        // e.g. 10 rows shown plus a page 2 of 10 rows gives 20.
                        if (pageNumber == 1) {
                            CourseCommentFragment.this.dataList.clear();
                            CourseCommentFragment.this.dataList.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.addData(dataList);
                        }

                        refreshLayout.finishRefresh(500, true);
                        // A non-empty page clears any earlier no-more-data state; an empty page
                        // finishes load-more with noMoreData true, so the footer stops offering
                        // more until a later non-empty page resets it.
                        if (dataList.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else if (dataList.size() == 0) {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View adapter, int position) {
    }

    /**
     * Any RefrashComment posted on EventBus reloads from page 1, replacing the list.
     */
    @Subscribe
    public void onEvent(CEvent.RefrashComment event) {//课程评论
        pageNumber = 1;
        loadComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the last request started; unregistering pairs with the register at the end
        // of initView.
        EasyHttp.cancelSubscription(requestDisposable);
        EventBus.getDefault().unregister(this);
    }
}
