/*
 * Shows one category of the user's messages in a pull-to-refresh list. initData reads the
 * launching intent's extras, builds a BaseQuickAdapter over the messages list and sets up the
 * refresh header. initListener then makes the first request, and each pull repeats it through
 * loadMessages. A successful response replaces the whole list, and a failed one shows the error as
 * a toast. initData must run before loadMessages because the request reads the extras set there,
 * and any pending request is cancelled in onDestroy.
 */
package com.lormezo.college.activity.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.result.MsgReadResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgReadActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Bundle extras;
    /**
     * Backing list given to the adapter; loadMessages empties and refills it on each successful
     * response, so it holds only the latest response's messages.
     */
    private List<MsgReadResult.ListMessagesBean> messages;
    private BaseQuickAdapter<MsgReadResult.ListMessagesBean, BaseViewHolder> adapter;
    /**
     * Handle of the most recent request; each loadMessages call overwrites it, and onDestroy
     * cancels through it.
     */
    private Disposable requestDisposable;

    @Override
    public void initView() {
        setContentView(R.layout.activity_msg_read);
    }

    @Override
    public void initData() {

        extras = getIntent().getExtras();
        messages = new ArrayList<>();

        xrData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MsgReadResult.ListMessagesBean, BaseViewHolder>(R.layout.item_msg, messages) {
            @Override
            protected void convert(BaseViewHolder helper, MsgReadResult.ListMessagesBean item) {

                // Status "0" marks an unread message
                if (item.getStatus().equals("0")) {
                    helper.setVisible(R.id.tv_yuan, true);
                } else {
                    helper.setVisible(R.id.tv_yuan, false);
                }
                helper.setText(R.id.tv_time, item.getMessageTime());
                helper.setText(R.id.tv_content, item.getMessageContent());
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);
        // Shown by the adapter when the list has no items, for example before the first response
        // or when the server returns an empty list.
        View emtyView = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(emtyView);

        xrData.setAdapter(adapter);

        // Only pull-to-refresh is enabled on the layout: every load fetches the full list, so
        // there is nothing to append.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle)).setSpinnerStyle(SpinnerStyle.Scale).setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11f).setTextTimeMarginTop(10f).setTextSizeTitle(15f).setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(classicsHeader);
        // Pulling down reruns the same request; the header is closed from the request callbacks
        // through finishRefresh.
        refreshLayout.setOnRefreshListener(refreshlayout -> loadMessages());

    }

    @Override
    public void initListener() {
        loadMessages();
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void onItemClick(View view, int i) {

    }

    private void loadMessages() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        // Falls back to an empty user id when nothing is stored under User/userid.
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        // The message type comes from the "type" extra of the launching intent, read in initData.
        map.put("messageTypeId", extras.getString("type"));
        // The whole map is sent as JSON in a single "data" form field, and NO_CACHE forces a
        // network call so that a refresh never shows stale messages.
        requestDisposable = EasyHttp.post("message/queryMessageList")
                .baseUrl("https://api.example/app/").params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgReadResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        // Closes the header after 500 ms and marks the refresh as failed; the list
                        // keeps its previous contents.
                        refreshLayout.finishRefresh(500, false);
                    }

                    @Override
                    public void onSuccess(MsgReadResult s) {
                        // Clearing before adding makes a refresh replace the list rather than
                        // append copies of messages already shown.
                        messages.clear();
                        List<MsgReadResult.ListMessagesBean> listMessages = s.getListMessages();
                        messages.addAll(listMessages);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh(500, true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight when the screen goes away, so its callbacks do not touch
        // the adapter or refresh layout afterwards.
        EasyHttp.cancelSubscription(requestDisposable);
    }
}
