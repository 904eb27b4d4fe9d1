/*
 * Shows the message tab: a list of conversations below a header with five shortcut entries, four
 * of which can show a center image when the server reports new activity. initView sizes the top
 * spacer and builds the adapter, then adds the header, which needs the adapter to exist first.
 * loadData may open the guide screen, inserts a local assistant entry and asks the server for the
 * counts. The same count request runs again whenever the fragment becomes visible, and its result
 * toggles the header images through showTopNewMsg. Each request's Disposable is kept in one list,
 * and onDestroy cancels everything in it.
 */
package com.lormezo.college.fragment.message;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.GuideActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.GlobalWebActivity;
import com.lormezo.college.activity.message.IntelligentCustomerServiceActivity;
import com.lormezo.college.activity.message.LikeMeActivity;
import com.lormezo.college.activity.message.MyCommentActivity;
import com.lormezo.college.activity.message.MyFenceActivity;
import com.lormezo.college.activity.message.MyStudyActivity;
import com.lormezo.college.activity.message.NoticeActivity;
import com.lormezo.college.activity.message.QuanMeActivity;
import com.lormezo.college.base.BaseFragment2;
import com.lormezo.college.model.MyMessage;
import com.lormezo.college.result.TopNewMsgResult;
import com.lormezo.college.utils.DateUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.MessageTopLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment2 implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.rcv_view)
    RecyclerView rcvView;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    // 顶部入口
    private MessageTopLayout fenceLayout, knowledgeLayout, likeLayout, commentLayout,quanMeLayout;

    /**
     * Starts with no data. Rows are bound in convert according to chat type, and initTopLayouts
     * adds one header view.
     */
    private BaseQuickAdapter<MyMessage, BaseViewHolder> adapter;
    /**
     * Collects every request started by loadFansNumber. Nothing removes entries, so the list grows
     * by one per request until onDestroy cancels them all.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        // The spacer takes the full width and the height returned by JfUtility.getStateBarHeight.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                JfUtility.getStateBarHeight(getActivity())
        );
        viewTop.setLayoutParams(params);
        rcvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing null as data gives an empty list. Rows appear once data is added, as loadData
        // does with the assistant entry.
        adapter = new BaseQuickAdapter<MyMessage, BaseViewHolder>(R.layout.item_message, null) {

            @Override
            protected void convert(BaseViewHolder helper, MyMessage item) {
                TextView tvName = helper.getView(R.id.tv_name);
                TextView tvContent = helper.getView(R.id.tv_content);
                TextView tvStranger = helper.getView(R.id.tv_stranger);
                TextView tvTime = helper.getView(R.id.tv_time);
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                TextView tvOfficial = helper.getView(R.id.tv_official);
                RelativeLayout rlNotRead = helper.getView(R.id.rl_notread);
                TextView tvCount = helper.getView(R.id.tv_count);
                // Each handled chat type sets every row view it uses, because rows are recycled
                // and a view left alone keeps the previous item's state. A type outside 1 to 5
                // matches no case, so its row keeps whatever was bound before.
                switch (item.getChatType()) {
                    case 1: // 群聊
                        tvName.setText(item.getChatName());
                        tvContent.setText(item.getMsgContent());
                        tvStranger.setVisibility(View.GONE);
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(DateUtil.getNewChatTime(item.getLatestTime()));

                        // The chat face is cropped to a circle. The group icon shows while the
                        // image loads and again if loading fails.
                        Glide.with(getActivity())
                                .load(item.getChatFace())
                                .apply(new RequestOptions().circleCrop()
                                        .placeholder(R.drawable.icon_message_group)
                                        .error(R.drawable.icon_message_group))
                                .into(ivIcon);

                        tvOfficial.setVisibility(View.GONE);
                        // The unread badge shows only for a positive count, so a count of 3
                        // becomes the text "3". Zero or a negative value hides it.
                        if (item.getUnreadMsgCount() > 0) {
                            rlNotRead.setVisibility(View.VISIBLE);
                            tvCount.setText(item.getUnreadMsgCount() + "");
                        } else {
                            rlNotRead.setVisibility(View.GONE);
                        }
                        break;
                    case 2: // 单聊
                        tvName.setText(item.getChatName());
                        tvContent.setText(item.getMsgContent());
                        // The stranger tag needs a non-null friend info and an attention status of
                        // exactly 2. Any other case hides it.
                        if (item.getFriendInfo() != null && item.getFriendInfo().getAttentionStatus() == 2) {
                            tvStranger.setVisibility(View.VISIBLE);
                        } else {
                            tvStranger.setVisibility(View.GONE);
                        }

                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(DateUtil.getNewChatTime(item.getLatestTime()));

                        Glide.with(getActivity())
                                .load(item.getChatFace())
                                .apply(new RequestOptions().circleCrop()
                                        .placeholder(R.drawable.img_avatar)
                                        .error(R.drawable.img_avatar))
                                .into(ivIcon);

                        tvOfficial.setVisibility(View.GONE);
                        if (item.getUnreadMsgCount() > 0) {
                            rlNotRead.setVisibility(View.VISIBLE);
                            tvCount.setText(item.getUnreadMsgCount() + "");
                        } else {
                            rlNotRead.setVisibility(View.GONE);
                        }
                        break;
                    case 3: // 系统消息 - 智能客服
                        tvName.setText(item.getChatName());
                        tvContent.setText(item.getMsgContent());
                        tvStranger.setVisibility(View.GONE);
                        // Types 3 and 4 are bound the same way: no time, no badge, a fixed icon
                        // and the official tag.
                        tvTime.setVisibility(View.GONE);
                        ivIcon.setImageResource(R.drawable.customer_service);
                        tvOfficial.setVisibility(View.VISIBLE);
                        rlNotRead.setVisibility(View.GONE);
                        break;
                    case 4: // 系统消息
                        tvName.setText(item.getChatName());
                        tvContent.setText(item.getMsgContent());
                        tvStranger.setVisibility(View.GONE);
                        tvTime.setVisibility(View.GONE);
                        ivIcon.setImageResource(R.drawable.customer_service);
                        tvOfficial.setVisibility(View.VISIBLE);
                        rlNotRead.setVisibility(View.GONE);
                        break;
                    case 5: // 系统消息 - 通知
                        tvName.setText(item.getChatName());
                        tvContent.setText(item.getMsgContent());
                        tvStranger.setVisibility(View.GONE);
                        tvTime.setVisibility(View.VISIBLE);
                        tvTime.setText(DateUtil.getNewChatTime(item.getLatestTime()));
                        // Unlike types 3 and 4, notices keep the time and the unread badge. They
                        // use a fixed notice icon instead of loading a face.
                        ivIcon.setImageResource(R.drawable.icon_message_notice);
                        tvOfficial.setVisibility(View.VISIBLE);
                        if (item.getUnreadMsgCount() > 0) {
                            rlNotRead.setVisibility(View.VISIBLE);
                            tvCount.setText(item.getUnreadMsgCount() + "");
                        } else {
                            rlNotRead.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        // Taps on list rows go to onItemClick. Taps on the header entries are wired separately to
        // onClick.
        adapter.setOnItemClickListener(this);
        rcvView.setAdapter(adapter);

        // Must come after the adapter is created, because the header is added to it.
        initTopLayouts();
    }

    @Override
    protected void loadData() {

        // The guide opens only while the MESSAGE_FIRST value in the FIRST_SHOW store is null or
        // empty. This method never writes that value.
        String msgFirst = MMKV.mmkvWithID("FIRST_SHOW").decodeString("MESSAGE_FIRST");
        if (TextUtils.isEmpty(msgFirst)) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "message");
            navigateTo(GuideActivity.class, bundle);
        }

        String userid = MMKV.defaultMMKV().decodeString("userid");

        // 由于智能助手是假消息，先手动添加
        MyMessage msg = new MyMessage(
                null,
                userid,
                null,
                System.currentTimeMillis(),
                0,
                3,
                "有事你说话",
                null,
                2,
                false,
                false,
                "智能助手",
                null,
                0,
                0,
                null
        );
        // Inserted at data index 0, so it becomes the first row below the header.
        adapter.addData(0, msg);
        loadFansNumber();
    }

    private void initTopLayouts() {
        // The view is inflated without a parent, so its layout params are set by hand to full
        // width and wrapped height before it becomes the adapter's header.
        View topView = getLayoutInflater().inflate(R.layout.item_message_top, null);
        topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(topView);

        fenceLayout = topView.findViewById(R.id.mtl_fence);
        knowledgeLayout = topView.findViewById(R.id.mtl_knowledge);
        likeLayout = topView.findViewById(R.id.mtl_like);
        commentLayout = topView.findViewById(R.id.mtl_comment);
        quanMeLayout = topView.findViewById(R.id.mtl_quan_me);

        // The fence image starts hidden until a count request reports fans.
        fenceLayout.setCenterImgShow(false);

        // All five entries share this fragment as their listener, and onClick tells them apart by
        // view id.
        fenceLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        quanMeLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        Bundle bundle = new Bundle();
        // The position is used directly as an index into the adapter's data. Only chat types 3, 4
        // and 5 open a screen; taps on group and single chats fall to default and do nothing.
        switch (this.adapter.getData().get(i).getChatType()) {
            case 3: // 系统消息 - 智能客服
                navigateTo(IntelligentCustomerServiceActivity.class);
                break;
            case 4: // 系统消息
                bundle.putString("url", "");
                navigateTo(GlobalWebActivity.class, bundle);
                break;
            case 5: // 系统消息 - 通知
                navigateTo(NoticeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each header entry opens its own screen. Any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.mtl_fence: // 我的围栏
                navigateTo(MyFenceActivity.class);
                break;
            case R.id.mtl_knowledge: // 我的知识
                navigateTo(MyStudyActivity.class);
                break;
            case R.id.mtl_like: // 赞过我的
                navigateTo(LikeMeActivity.class);
                break;
            case R.id.mtl_comment: // 我的评价
                navigateTo(MyCommentActivity.class);
                break;case R.id.mtl_quan_me:
                navigateTo(QuanMeActivity.class);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the header images each time the fragment becomes visible, on top of the
        // request made in loadData.
        if (isVisibleToUser) {
            loadFansNumber();
        }
    }

    /**
     * 加载新消息通知数量
     */
    private void loadFansNumber() {
        // The body holds only the common map under "comm". It is serialized to JSON and sent as
        // the single "data" form field.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("comm", JfUtility.getCommMap(getActivity()));

        // NO_CACHE sends each call to the server. A result goes to showTopNewMsg; an error becomes
        // a toast and leaves the images unchanged.
        Disposable disposable = EasyHttp.post("messagea/queryFansNumber")
                .baseUrl("https://www.portal.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(bodyMap))
                .execute(new SimpleCallBack<TopNewMsgResult>() {
                    @Override
                    public void onSuccess(TopNewMsgResult result) {
                        showTopNewMsg(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        // Kept so that onDestroy can cancel it.
        disposables.add(disposable);
    }

    private void showTopNewMsg(TopNewMsgResult result) {
        // Each count maps to one header entry: fans to fence, knowledge to knowledge, praise to
        // like and comment to comment. A count above zero shows the entry's center image, and zero
        // or less hides it. The quan-me entry is not changed here.
        if (result.getFans() > 0) {
            fenceLayout.setCenterImgShow(true);
        } else {
            fenceLayout.setCenterImgShow(false);
        }

        if (result.getKnowledge() > 0) {
            knowledgeLayout.setCenterImgShow(true);
        } else {
            knowledgeLayout.setCenterImgShow(false);
        }

        if (result.getPraise() > 0) {
            likeLayout.setCenterImgShow(true);
        } else {
            likeLayout.setCenterImgShow(false);
        }

        if (result.getComment() > 0) {
            commentLayout.setCenterImgShow(true);
        } else {
            commentLayout.setCenterImgShow(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started during the fragment's life, including ones that have
        // already finished.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }
}
