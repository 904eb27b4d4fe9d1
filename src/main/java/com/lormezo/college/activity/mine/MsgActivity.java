/*
 * Shows the user's message categories as a pull-to-refresh list, each row with an icon, type name,
 * time, content and a count badge. The list is requested when the screen starts, on every resume
 * and on every pull, and each response replaces the contents of messageList, the same list the
 * adapter draws from. Tapping a row opens MsgReadActivity with that row's type id, and leaving the
 * screen cancels the latest request and posts CEvent.RefrashInfo.
 */
package com.lormezo.college.activity.mine;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.MsgResult;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created once in initView and handed to the adapter, so it is changed in place with clear and
     * addAll rather than replaced, letting the adapter see the new rows.
     */
    private List<MsgResult.MessageBean> messageList;

    private BaseQuickAdapter<MsgResult.MessageBean, BaseViewHolder> adapter;
    /**
     * Only the most recently started request is kept here, since each loadMessages call overwrites
     * it; onDestroy cancels just that one.
     */
    private Disposable disposable;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_msg);
    }

    @Override
    public void initView() {
        messageList = new ArrayList<>();

        xrData.setLayoutManager(new LinearLayoutManager(MsgActivity.this));

        adapter = new BaseQuickAdapter<MsgResult.MessageBean, BaseViewHolder>(R.layout.item_msg_type, messageList) {
            @Override
            protected void convert(BaseViewHolder helper, MsgResult.MessageBean item) {
                helper.setText(R.id.tv_title, item.getMessageTypeName());
                helper.setText(R.id.tv_time, item.getMessageTime());
                helper.setText(R.id.tv_content, item.getMessageContent());
                helper.setText(R.id.tv_num, item.getMessageNumber() + "");
                // A zero count hides the badge and any other value shows it; setting both ways
                // also resets rows recycled from a row with the other state.
                if (item.getMessageNumber() == 0) {
                    helper.setVisible(R.id.tv_num, false);
                } else {
                    helper.setVisible(R.id.tv_num, true);
                }
                Glide.with(MsgActivity.this)
                        .load(item.getMessageTypePath())
                        .apply(new RequestOptions().circleCrop())
                        .into((ImageView) helper.getView(R.id.iv_img));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.openLoadAnimation(2);
        adapter.openLoadMore(3);
        adapter.setHeaderAndEmpty(true);

        xrData.setAdapter(adapter);

        // Shown by the adapter while messageList holds no rows, for example before the first
        // response or after an empty one.
        View view = getLayoutInflater().inflate(R.layout.layout_buy_empty, null);
        adapter.setEmptyView(view);

        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle))
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAccentColor(getResources().getColor(R.color.black_8b))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white));
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> loadMessages());
        // Load-more is turned off for this list; pull-to-refresh
        // still calls loadMessages through the listener above.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        loadMessages();
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasyHttp.cancelSubscription(disposable);
        EventBus.getDefault().post(new CEvent.RefrashInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so the list is refreshed after
        // returning from another screen.
        loadMessages();
    }

    /**
     * Posts the common params and user id; on success it swaps the whole list content and ends the
     * refresh spinner after 500 ms as successful, on error it toasts the message and ends the
     * spinner as failed, leaving the old rows visible.
     */
    private void loadMessages() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(MsgActivity.this));
        map.put("uid", SharedPrefusUtil.getValue(MsgActivity.this, "User", "userid", ""));

        disposable = EasyHttp.post("message/queryMessageNumber")
                .baseUrl("https://api.example/studyBoat/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<MsgResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        refreshLayout.finishRefresh(500, false);
                    }

                    @Override
                    public void onSuccess(MsgResult msgResult) {
                        messageList.clear();
                        List<MsgResult.MessageBean> message = msgResult.getMessage();
                        messageList.addAll(message);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh(500, true);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes messageList directly, which lines up with the adapter rows because the
        // list is the adapter's own data and no header rows are added.
        bundle.putString("type", messageList.get(position).getMessageTypeId());
        navigateTo(MsgReadActivity.class, bundle);
    }
}
