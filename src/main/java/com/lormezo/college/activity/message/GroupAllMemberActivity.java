/*
 * Shows every member of a group from the local store as avatars in a five-column grid, with a
 * search field that filters the grid in place. Tapping a member opens their profile screen with
 * the member id under "uid". The keyboard is hidden whenever the screen pauses.
 */
package com.lormezo.college.activity.message;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.GroupMemberInfo;
import com.lormezo.college.view.ClearEditText;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部群成员
 */
public class GroupAllMemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.xr_data)
    RecyclerView xrData;

    private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> adapter;
    /**
     * The adapter holds this list, so search results and reloads clear and refill it rather than
     * replacing it.
     */
    private List<GroupMemberInfo> members;

    private String userId;
    private String groupId;
    private GroupInfo groupInfo;
    /**
     * Obtained once in `initView` and reused by `hideKeyboard`.
     */
    private InputMethodManager inputMethodManager;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_group_all_member);
    }

    @Override
    public void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        userId = MMKV.defaultMMKV().decodeString("userid");
        groupId = getIntent().getStringExtra("groupId");

        members = new ArrayList<>();
        // Five avatars per row.
        xrData.setLayoutManager(new GridLayoutManager(this, 5));

        adapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.item_friend_group_member,
                members) {
            @Override
            protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
                bindMember(helper, item);
            }

            protected void bindMember(BaseViewHolder helper, GroupMemberInfo member) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                TextView tvNickname = helper.getView(R.id.tv_nickname);

                Glide.with(GroupAllMemberActivity.this)
                        .load(member.getAvatar())
                        .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar))
                        .into(ivFace);

                tvNickname.setText(member.getNick());
            }
        };
        adapter.setOnItemClickListener(this);
        xrData.setAdapter(adapter);
    }

    @Override
    public void initData() {
        groupInfo = DraftBoxDao2.getGroupInfo(userId, groupId);
        // The title shows the group's stored member count, which stays the same while a search
        // narrows the grid.
        tvTitle.setText("群成员（" + groupInfo.getGroupMemberInfos().size() + "）");
        List<GroupMemberInfo> memberInfos = DraftBoxDao2.getGroupMembers(userId, groupId);
        // Appends without clearing, which relies on the list still being the empty one created in
        // `initView`.
        members.addAll(memberInfos);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initListener() {
        editSearch.setOnXTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text replaces the grid with search results, and empty text restores all
                // members; both paths refill the shared list and redraw.
                if (s.length() > 0) {
                    members.clear();
                    members.addAll(DraftBoxDao2.searchGroupMembers(userId, groupId, s.toString()));
                    adapter.notifyDataSetChanged();
                } else {
                    members.clear();
                    List<GroupMemberInfo> memberInfos = DraftBoxDao2.getGroupMembers(userId, groupId);
                    members.addAll(memberInfos);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The profile screen receives the member's id, not the row id, under the key "uid".
        bundle.putString("uid", members.get(position).getMemberId());
        navigateTo(OtherInfoActivity.class, bundle);
    }

    private void hideKeyboard() {
        // getCurrentFocus can return null when no view has focus, in which case nothing is hidden.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }
}
