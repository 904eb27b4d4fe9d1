/*
 * Lists the comments on one item, chosen by the "kid" and "bid" extras, in a vertical list. The
 * list loads ten comments per page, with pull-to-refresh and load-more, and the edit button opens
 * either the comment editor or the login dialog. initData reads the extras and wires up the
 * adapter and the refresh listeners, and initListeners sends the first request. loadComments and
 * the adapter share the comments list, and the reply handler reads the pageNumber field at reply
 * time to decide whether to replace or append. Pending requests are cancelled in onDestroy.
 */
package com.lormezo.college.activity.home;

import android.os.Bundle;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.AllCommentResult;
import com.lormezo.college.utils.JfUtility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllCommentActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.guide)
    Guideline guide;
    @BindView(R.id.iv_edit_comment)
    ImageView ivEditComment;
    /**
     * The adapter is given this list by reference. It is only ever changed in place and followed
     * by notifyDataSetChanged; it is never replaced.
     */
    private List<AllCommentResult.ListBean> comments;
    private BaseQuickAdapter<AllCommentResult.ListBean, BaseViewHolder> commentAdapter;
    private List<Disposable> requests = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * The whole extras Bundle is kept so the edit screen receives the same kid and bid.
     */
    private Bundle arguments;
    private String knowledgeId;
    private String loreId;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_all_comment);
    }

    @Override
    public void initData() {
        // getExtras() must not be null here, or this line throws.
        arguments = getIntent().getExtras();
        knowledgeId = arguments.getString("kid");
        loreId = arguments.getString("bid");
        comments = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // Avatars are cropped to a circle, and img_avatar shows while an image loads and when it
        // fails.
        final RequestOptions options = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        commentAdapter = new BaseQuickAdapter<AllCommentResult.ListBean, BaseViewHolder>(R.layout.item_loredetail_comment, comments) {
            @Override
            protected void convert(BaseViewHolder helper, AllCommentResult.ListBean item) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(AllCommentActivity.this).load(item.getHeadImage()).apply(options).into(ivFace);
                TextView tvNickname = helper.getView(R.id.tv_nickname);
                tvNickname.setText(item.getUserName());
                TextView tvContent = helper.getView(R.id.tv_content);
                tvContent.setText(item.getContent());
                TextView tvTime = helper.getView(R.id.tv_time);
                tvTime.setText(item.getCreateTime());
            }
        };
        rcvData.setAdapter(commentAdapter);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            // The list is emptied and redrawn before the request goes out, so it stays empty until
            // page 1 arrives.
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            pageNumber = 1;
            loadComments();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Unlike refresh, pageNumber is advanced before loading; a failed page is stepped
            // back, so the next load-more retries it.
            pageNumber++;
            loadComments();
        });
    }

    @Override
    public void initListeners() {
        // Sends page 1. It uses knowledgeId, loreId and commentAdapter, which initData sets, so
        // initData must have run first.
        loadComments();
    }

    @Override
    public void initListener() {

    }

    /**
     * Posts the common map, the page block, kid and bid as JSON in the "data" field with caching
     * off. pageNumber is read once when the body is built and again in the callbacks, at reply
     * time.
     */
    private void loadComments() {
        final HashMap<String, Object> comm = new HashMap<>();
        comm.put("comm", JfUtility.getCommMap(AllCommentActivity.this));
        final HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        comm.put("page", page);
        comm.put("kid", knowledgeId);
        comm.put("bid", loreId);

        Disposable request = EasyHttp.post("knowledgea/commentPage").baseUrl("https://api.sample.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(comm)).execute(new SimpleCallBack<AllCommentResult>() {
            @Override
            public void onSuccess(AllCommentResult data) {
                List<AllCommentResult.ListBean> list = data.getList();
                // Page 1 replaces whatever is listed, so the first load and a refresh end with the
                // same content.
                if (pageNumber == 1) comments.clear();
                // Later pages are added whenever they bring items; a short last page is shown too.
                if (pageNumber == 1 || !list.isEmpty()) {
                    comments.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
                // Load-more stays open only after a full page that still leaves items unseen. For
                // example, with a total of 25, page 2 brings 10 and makes 20, so it stays open;
                // page 3 brings 5 and closes it. Either way the spinner ends after 500 ms.
                if (list.size() == pageSize && comments.size() != data.getTotal()) {
                    // Clears a no-more-data state left by an earlier end, which a refresh would
                    // otherwise keep.
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishLoadMore(500, true, false);
                } else {
                    refreshLayout.finishLoadMore(500, true, true);
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                // Only pages after the first are stepped back, so pageNumber never drops below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                refreshLayout.finishRefresh();
                // On error load-more finishes as failed and stays open for another try.
                refreshLayout.finishLoadMore(500, false, false);
            }
        });
        requests.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each recorded request so that no reply updates the list or the refresh layout
        // after destruction.
        for (Disposable disposable : requests) {
            EasyHttp.cancelSubscription(disposable);
        }
    }


    /**
     * When JfUtility.isLogin() is true, the editor opens with the same extras this screen
     * received; otherwise the login dialog opens.
     */
    @OnClick(R.id.iv_edit_comment)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_comment:
                if (JfUtility.isLogin()) {
                    navigateTo(EditCommentActivity.class, arguments);
                } else {
                    navigateTo(LoginDialogActivity.class);
                }
                break;
        }
    }
}
