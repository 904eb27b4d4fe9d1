/*
 * Shows a group's members from the local store in a checkable list so the current user can remove
 * the members they tick. The adapter and the search listener share the `members` list, which is
 * refilled in place, while `selectedMembers` and `selectedCount` record the ticks across searches.
 * Tapping a row toggles its tick, and the delete button asks for confirmation before
 * `deleteSelectedMembers` posts the chosen member ids to the server. Only after the server
 * succeeds are the rows deleted locally, the selection cleared and the list reloaded.
 */
package com.lormezo.college.activity.message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.lormezo.college.AppAplication;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.GroupMemberInfo;
import com.lormezo.college.view.ClearEditText;
import com.lormezo.college.view.ConfirmDialog;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑群成员
 */
public class EditGroupMemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.xr_data)
    RecyclerView xrData;

    private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> adapter;
    /**
     * The adapter holds this exact list, so every refresh clears and refills it rather than
     * assigning a new list.
     */
    private List<GroupMemberInfo> members;
    private String userId;
    private String groupId;
    private GroupInfo groupInfo;

    private List<Disposable> subscriptions = new ArrayList<>();

    /**
     * Kept in step with `selectedMembers` by `onItemClick`, reset to zero after a successful
     * delete, and used for the delete label and for the check before the dialog opens.
     */
    private Integer selectedCount = 0;
    /**
     * Outlives search filtering so ticks can be restored on reloaded rows, and supplies both the
     * ids sent to the server and the rows deleted locally.
     */
    private List<GroupMemberInfo> selectedMembers = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_group_member);
    }

    @Override
    public void initView() {
        userId = MMKV.defaultMMKV().decodeString("userid");
        groupId = getIntent().getStringExtra("groupId");

        members = new ArrayList<>();
        xrData.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.item_friend_group_editmember,
                members) {
            @Override
            protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
                bindMember(helper, item);
            }

            protected void bindMember(BaseViewHolder helper, GroupMemberInfo member) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                TextView tvNickname = helper.getView(R.id.tv_nickname);
                CheckBox cb_sel = helper.getView(R.id.cb_sel);

                Glide.with(EditGroupMemberActivity.this)
                        .load(member.getAvatar())
                        .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar))
                        .into(ivFace);

                tvNickname.setText(member.getNick());
                // The current user's own row gets no checkbox, and `onItemClick` ignores taps on
                // it, so a user cannot select themselves.
                if (member.getMemberId().equals(userId)) {
                    cb_sel.setVisibility(View.GONE);
                } else {
                    cb_sel.setVisibility(View.VISIBLE);
                }
                // Rows are recycled, so both branches are needed to clear a tick left over from a
                // previously bound member.
                if (member.getCheaked()) {
                    cb_sel.setChecked(true);
                } else {
                    cb_sel.setChecked(false);
                }
            }
        };
        adapter.setOnItemClickListener(this);
        xrData.setAdapter(adapter);
    }

    @Override
    public void initData() {
        reloadMembers();
    }

    private void reloadMembers() {
        groupInfo = DraftBoxDao2.getGroupInfo(userId, groupId);
        // The count comes from the group's member collection, not from the filtered list, so the
        // title keeps showing the group total.
        tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");

        // Cleared and refilled in place because the adapter keeps a reference to this list.
        members.clear();
        List<GroupMemberInfo> memberInfos = DraftBoxDao2.getGroupMembers(userId, groupId);
        members.addAll(memberInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        this.tvDelete.setOnClickListener(view -> {
            // With nothing selected only a toast is shown, and the delete runs only when the
            // dialog reports a confirmation.
            if (selectedCount > 0) {
                new ConfirmDialog(this, R.style.dialog, "确定删除群成员？", (dialog, confirm) -> {
                    if (confirm) {
                        deleteSelectedMembers();
                    }
                })
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .show();

            } else {
                showToast("请选择要删除的群成员");
            }
        });

        this.editSearch.setOnXTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text runs a search; an empty field, for example after clearing it, brings
                // back the full member list.
                if (s.length() > 0) {
                    members.clear();
                    members.addAll(DraftBoxDao2.searchGroupMembers(userId, groupId, s.toString()));
                } else {
                    members.clear();
                    List<GroupMemberInfo> memberInfos = DraftBoxDao2.getGroupMembers(userId, groupId);
                    members.addAll(memberInfos);
                }
                // keep the members already selected checked in the new list
                for (int i = 0; i < members.size(); i++) {
                    for (int j = 0; j < selectedMembers.size(); j++) {
                        // Rows are matched by `getId`, so a freshly loaded row is ticked whenever
                        // a selected member has the same id; the cost is rows × selected
                        // comparisons.
                        if (members.get(i).getId().equals(selectedMembers.get(j).getId())) {
                            members.get(i).setCheaked(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the current user's own row change nothing.
        if (!members.get(position).getMemberId().equals(userId)) {
            if (members.get(position).getCheaked()) {
                selectedCount--;
                members.get(position).setCheaked(false);
                selectedMembers.remove(members.get(position));
            } else {
                selectedCount++;
                members.get(position).setCheaked(true);
                selectedMembers.add(members.get(position));
            }
            // For example, three ticked members give the label "删除3"; at zero the plain label
            // returns.
            tvDelete.setText(selectedCount > 0 ? "删除" + selectedCount : "删除");
            this.adapter.notifyDataSetChanged();
        }
    }

    private void deleteSelectedMembers() {
        showLoadingDialog("请稍候...", true);

        StringBuffer uids = new StringBuffer();
        // Joins the member ids with commas and adds a comma only once the buffer is non-empty, so
        // ids a, b, c give "a,b,c".
        for (int i = 0; i < selectedMembers.size(); i++) {
            uids.append(uids.length() > 0 ?
                    "," + selectedMembers.get(i).getMemberId() : selectedMembers.get(i).getMemberId());
        }

        // Sends the current user as `muid`, the group as `guid` and the joined ids as `uids`
        // without caching, and keeps the Disposable so `onDestroy` can cancel it.
        Disposable subscription = EasyHttp
                .post("group/delGroupUser")
                .baseUrl("https://www.study-chat.example/studyChat/")
                .params("muid", userId)
                .params("guid", groupId)
                .params("uids", uids.toString())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        // On failure nothing local is changed, so the selection stays in place for
                        // another attempt.
                        showErrorDialog(e.getMessage(), 1000);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Local rows are removed only after the server accepts the delete; the
                        // selection is then reset and `reloadMembers` rereads both the title count
                        // and the list before the loading dialog is dismissed.
                        AppAplication.getInstance().getDaoSession().getGroupMemberInfoDao().deleteInTx(selectedMembers);
                        AppAplication.getInstance().getDaoSession().getGroupInfoDao().update(groupInfo);
                        selectedMembers.clear();
                        selectedCount = 0;
                        tvDelete.setText("删除");
                        reloadMembers();
                        dismissDialog();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request started by this screen is cancelled so its callback does not run after the
        // activity is gone.
        for (Disposable subscription : subscriptions) {
            EasyHttp.cancelSubscription(subscription);
        }
    }
}
