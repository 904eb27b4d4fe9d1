/*
 * Shows a group chat's settings screen: a five-column grid of up to 14 member avatars plus an edit
 * tile, and a footer with a do-not-disturb switch, a clear-history row, a view-all link and an
 * exit button. onResume reloads the group and its members from the local DraftBoxDao2 store
 * through refreshData, so returning from the edit or member screens shows current data. The two
 * bottom dialogs are built once in initData and onClick only shows them, so they must exist before
 * any footer click. Leaving the group first calls the server, then removes the local group record
 * and chat history and closes every activity registered with CloseActivityUtil.
 */
package com.lormezo.college.activity.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.lormezo.college.AppAplication;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.GroupMemberInfo;
import com.lormezo.college.model.MessageHistory;
import com.lormezo.college.model.MyMessage;
import com.lormezo.college.utils.CloseActivityUtil;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息管理
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.xr_data)
    RecyclerView xrData;

    /**
     * userId comes from the default MMKV store and groupId from the launching intent; both key
     * every local lookup and the exit request.
     */
    private String userId, groupId;
    private MMKV mmkv;
    private Dialog exitDialog, clearDialog;
    /**
     * Backing list shared with memberAdapter; refreshData changes it in place and then notifies
     * the adapter, so this list object must not be replaced.
     */
    private List<GroupMemberInfo> members;
    private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> memberAdapter;
    private Switch disturbSwitch;
    /**
     * Reloaded on each resume; the switch listener and the exit callback both act on whichever
     * instance was loaded last.
     */
    private GroupInfo groupInfo;
    /**
     * Kept so onDestroy can cancel an exit request that is still pending.
     */
    private Disposable exitRequest;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_group_info);
    }

    @Override
    public void initView() {
        // Registering here lets finishAllActivity after a successful exit close this screen too;
        // onDestroy removes it again.
        CloseActivityUtil.getInstance().addActivity(this);
        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeString("userid");
        groupId = getIntent().getStringExtra("groupId");
        members = new ArrayList<>();
        xrData.setLayoutManager(new GridLayoutManager(this, 5));
        memberAdapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.item_friend_group_member, members) {
            @Override
            protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
                bindMember(helper, item);
            }

            // A member with an empty or null id is the trailing edit tile: it gets the delete icon
            // and no name. Real members load their avatar with a circle crop, falling back to
            // img_avatar while loading or on error.
            protected void bindMember(BaseViewHolder helper, GroupMemberInfo item) {
                ImageView imageView = helper.getView(R.id.iv_face);
                TextView tvName = helper.getView(R.id.tv_nickname);
                if (TextUtils.isEmpty(item.getMemberId())) {
                    Glide.with(GroupInfoActivity.this).load(R.drawable.icon_friend_group_delete).apply(new RequestOptions().circleCrop()).into(imageView);
                    tvName.setText("");
                } else {
                    Glide.with(GroupInfoActivity.this).load(item.getAvatar()).apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(imageView);
                    tvName.setText(item.getNick());
                }
            }
        };
        memberAdapter.setOnItemClickListener(this);
        xrData.setAdapter(memberAdapter);

        initFooter();
    }

    private void initFooter() {
        // Inflated with no parent, so explicit layout params give the footer full width and
        // wrapped height.
        View view = getLayoutInflater().inflate(R.layout.item_friend_groupinfo_footer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        memberAdapter.addFooterView(view);
        disturbSwitch = view.findViewById(R.id.sw_smg);
        LinearLayout lyClean = view.findViewById(R.id.ll_clean);
        TextView tvLookAll = view.findViewById(R.id.tv_look_all);
        TextView tvExit = view.findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
        tvLookAll.setOnClickListener(this);
        lyClean.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showExitDialog();
        showClearHistoryDialog();
    }

    @Override
    public void initListener() {
        // Each toggle writes the new value straight into the local GroupInfo record, relying on
        // groupInfo having been loaded by refreshData.
        disturbSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            groupInfo.setIsDisturb(b);
            AppAplication.getInstance().getDaoSession().getGroupInfoDao().update(groupInfo);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the exit request if the screen goes away before the response, so its callback
        // does not act on a destroyed activity.
        EasyHttp.cancelSubscription(exitRequest);
        CloseActivityUtil.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        groupInfo = DraftBoxDao2.getGroupInfo(userId, groupId);
        // The count in the title comes from the group record's own member list, not from the list
        // fetched below, so it can exceed the tiles shown: with 20 members the title reads 20
        // while the grid shows 14.
        tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");

        members.clear();
        List<GroupMemberInfo> list = DraftBoxDao2.getGroupMembers(userId, groupId);
        // From 15 members up only the first 14 are kept, since the subList end index is exclusive;
        // with 14 or fewer all are shown. For example 15 members give 14 tiles, and 14 members
        // also give 14 tiles.
        if (list.size() >= 15) {
            members.addAll(list.subList(0, 14));
        } else {
            members.addAll(list);
        }

        // The edit tile is appended only while the current user is still a member of the group; a
        // blank GroupMemberInfo stands for it and is recognised by its empty id.
        if (DraftBoxDao2.getGroupMember(userId, groupId, userId) != null) {
            members.add(new GroupMemberInfo());
        }
        memberAdapter.notifyDataSetChanged();

        // setChecked fires the switch listener whenever the state changes, which writes the same
        // value back to the database.
        if (groupInfo.getIsDisturb()) {
            disturbSwitch.setChecked(true);
        } else {
            disturbSwitch.setChecked(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The blank edit tile opens member editing for this group; any other tile opens that
        // member's profile by id.
        if (TextUtils.isEmpty(members.get(position).getMemberId())) {//编辑群成员
            bundle.putString("groupId", groupId);
            navigateTo(EditGroupMemberActivity.class, bundle);
        } else {
            bundle.putString("uid", members.get(position).getMemberId());
            navigateTo(OtherInfoActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_look_all:
                // Forwards the launching intent's extras unchanged, so the full member list gets
                // the same groupId key.
                navigateTo(GroupAllMemberActivity.class, getIntent().getExtras());
                break;
            case R.id.ll_clean:
                clearDialog.show();
                break;
            case R.id.tv_exit:
                exitDialog.show();
                break;
        }
    }

    /**
     * 创建清空聊天记录弹窗
     */
    private void showClearHistoryDialog() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_bottom, null);
        TextView tvItem1 = view.findViewById(R.id.btn_1);
        TextView tvItem2 = view.findViewById(R.id.btn_2);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        tvItem1.setVisibility(View.GONE);
        // Reuses the shared bottom-sheet layout with its first row hidden, leaving only the clear
        // action and cancel.
        tvItem2.setText("清空群聊天记录");
        tvItem2.setOnClickListener(view1 -> {
            clearChatHistory();
            clearDialog.dismiss();
        });
        tvCancel.setOnClickListener(view1 -> clearDialog.dismiss());

        clearDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        clearDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = clearDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        // The window is set to full width and wrapped height, with an x offset of 0 and a y offset
        // equal to the display height in pixels, then the changed attributes are reapplied through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams wmlp = window.getAttributes();

        wmlp.x = 0;
        wmlp.y = getWindowManager().getDefaultDisplay().getHeight();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        clearDialog.onWindowAttributesChanged(wmlp);
    }

    /**
     * 创建退出群聊弹窗
     */
    private void showExitDialog() {
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_bottom, null);
        TextView tvItem1 = view.findViewById(R.id.btn_1);
        TextView tvItem2 = view.findViewById(R.id.btn_2);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        // The first row only shows a warning and has no click listener; btn_2 keeps the label from
        // the layout and runs the exit, and cancel just dismisses.
        tvItem1.setText("删除并退出后，将不再接受此群聊天信息");
        tvItem2.setOnClickListener(view1 -> {
            exitGroup();
            exitDialog.dismiss();
        });
        tvCancel.setOnClickListener(view1 -> exitDialog.dismiss());

        exitDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        exitDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = exitDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        WindowManager.LayoutParams wmlp = window.getAttributes();

        wmlp.x = 0;
        wmlp.y = getWindowManager().getDefaultDisplay().getHeight();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        exitDialog.onWindowAttributesChanged(wmlp);
    }

    // 清空聊天记录
    private void clearChatHistory() {
        // Deletes every stored message for this user and group in one transaction, then the
        // conversation's summary entry; both lookups pass 1 as the third argument. If either is
        // absent, that step is skipped.
        List<MessageHistory> list = DraftBoxDao2.getMessageHistories(userId, groupId, 1);
        if (list != null && list.size() > 0) {
            AppAplication.getInstance().getDaoSession().getMessageHistoryDao().deleteInTx(list);
        }
        MyMessage message = DraftBoxDao2.getMyMessage(userId, groupId, 1);
        if (message != null) {
            AppAplication.getInstance().getDaoSession().getMyMessageDao().delete(message);
        }
        // Posts a getGroupMessage event carrying null so subscribers can react to the cleared
        // conversation.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CEvent.getGroupMessage(null));
    }

    //退出群
    private void exitGroup() {
        // Sends uid and guid with caching off, so every exit attempt reaches the server.
        showLoadingDialog("请稍候...", true);
        exitRequest = EasyHttp.post("user/exitGroup").
                baseUrl("https://www.college-api.example/studyChat/").
                cacheMode(CacheMode.NO_CACHE)
                .params("uid", userId)
                .params("guid", groupId)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure nothing local changes: the group stays in the local store and
                        // the error text is shown.
                        GroupInfoActivity.this.showErrorDialog(e.getMessage(), 1000);
                    }

                    @Override
                    public void onSuccess(Object user) {
                        // Local cleanup runs only after the server confirms: the group record and
                        // chat history are deleted, then every activity registered with
                        // CloseActivityUtil, this one included, is finished.
                        AppAplication.getInstance().getDaoSession().getGroupInfoDao().delete(groupInfo);
                        clearChatHistory();
                        CloseActivityUtil.getInstance().finishAllActivity();
                    }
                });
    }

}
