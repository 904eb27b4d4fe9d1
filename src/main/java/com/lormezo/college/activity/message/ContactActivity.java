/*
 * Shows the signed-in user's contact screen: an alphabetical friend list with a letter index bar,
 * a header block of group chats and recent chats, and a search panel covering friends and groups.
 * Every list is filled from the local database through DbManager, scoped by the "userid" string
 * stored in the default MMKV. initView creates the lists and adapters and builds the header, so it
 * must run before initData, whose loaders clear and refill those same lists. The sorted friends
 * list is shared by the friend adapter, the side bar items and the index listener, so letters and
 * positions agree across all three. Typing in the search box opens the search panel and rebuilds
 * its results on each change.
 */
package com.lormezo.college.activity.message;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.MyFriend;
import com.lormezo.college.model.MyMessage;
import com.lormezo.college.result.ContactSearchResult;
import com.lormezo.college.utils.StringUtil;
import com.lormezo.college.view.ClearEditText;
import com.lormezo.college.view.WaveSideBar;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人界面
 */
public class ContactActivity extends BaseActivity {

    /**
     * The bound views below are assigned by ContactActivity_ViewBinding from the id in each
     * annotation and set back to null on unbind.
     */
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;
    @BindView(R.id.rcv_data)
    RecyclerView rcvData;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.rcv_search)
    RecyclerView rcvSearch;
    @BindView(R.id.cl_search)
    ConstraintLayout clSearch;

    /**
     * These views come from the header inflated in initTopView and stay null until it runs.
     */
    private TextView groupTitle;
    private RecyclerView groupRecycler;
    private TextView moreText;
    private TextView recentText;
    private RecyclerView recentRecycler;
    private View groupLine;
    private View recentLine;

    // 所有的联系人
    private List<MyFriend> friends;
    private BaseQuickAdapter<MyFriend, BaseViewHolder> friendAdapter;

    // 搜索出来的结果
    private List<ContactSearchResult> searchResults;
    private BaseQuickAdapter<ContactSearchResult, BaseViewHolder> searchAdapter;

    // 群组的数据
    private BaseQuickAdapter<GroupInfo, BaseViewHolder> groupAdapter;
    /**
     * Holds either the first two groups or all of them, depending on whether the "more" entry has
     * been tapped.
     */
    private List<GroupInfo> groups;

    // 最近的联系人
    private List<MyFriend> recentFriends;
    /**
     * Holds at most three friends, taken from the start of the single-chat message list.
     */
    private BaseQuickAdapter<MyFriend, BaseViewHolder> recentAdapter;

    // 关键字
    private String searchKeyword;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_contact);
    }

    @Override
    public void initView() {

        // 联系人列表
        friends = new ArrayList<>();
        rcvData.setLayoutManager(new LinearLayoutManager(this));
        // Rows use item_contact, whose initials label works as a section heading shown only above
        // the first friend of each letter.
        friendAdapter = new BaseQuickAdapter<MyFriend, BaseViewHolder>(R.layout.item_contact, friends) {
            @Override
            protected void convert(BaseViewHolder helper, MyFriend item) {


                // The adapter carries a header view (the groups and recent block added in
                // initTopView), so the layout position is shifted by getHeaderLayoutCount() to index into friends;
                // without it the first friend would be compared with the wrong neighbour.
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();

                TextView textView = helper.getView(R.id.tv_initials);

                // Position 0 has no neighbour to compare with, so it always shows its letter.
                // Other rows hide the letter when the previous friend has the same initials. For
                // example, sorted friends Amy (A), Anna (A) and Bob (B) show A above Amy, nothing
                // above Anna and B above Bob.
                if (position != 0) {
                    if (friends.get(position - 1).getInitials().equals(item.getInitials())) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(item.getInitials());
                    }
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.getInitials());
                }

                helper.setText(R.id.tv_nickname, item.getNick());

                // Avatars are circle-cropped, with img_avatar shown while loading and when loading
                // fails.
                Glide.with(mContext).load(item.getAvatar()).apply(new RequestOptions().circleCrop()
                        .error(R.drawable.img_avatar)
                        .placeholder(R.drawable.img_avatar)).into((ImageView) helper.getView(R.id.iv_face));
            }
        };
        rcvData.setAdapter(friendAdapter);

        // Opens OtherInfoActivity with the tapped friend's id under the key "uid".
        friendAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", friendAdapter.getData().get(position).getFriendId());
            navigateTo(OtherInfoActivity.class, bundle);
        });

        // 搜索结果
        searchResults = new ArrayList<>();
        rcvSearch.setLayoutManager(new LinearLayoutManager(this));
        // Search rows reuse item_group, and the iv_group icon marks which results are groups.
        searchAdapter = new BaseQuickAdapter<ContactSearchResult, BaseViewHolder>(R.layout.item_group, searchResults) {
            @Override
            protected void convert(BaseViewHolder helper, ContactSearchResult item) {
                Glide.with(mContext).load(item.getAvatar())
                        .apply(new RequestOptions().circleCrop())
                        .into((ImageView) helper.getView(R.id.iv_face));

                TextView tvNick = helper.getView(R.id.tv_nickname);

                // Colours the part of the nickname that matches searchKeyword with red_ff1, so the
                // row depends on the keyword stored by the text watcher.
                tvNick.setText(StringUtil.getHighLightKeyWord(getResources().getColor(R.color.red_ff1),
                        item.getNick(), searchKeyword));

                // isGroup is 0 for friends and 1 for groups, as set in searchContacts.
                if (item.getIsGroup() == 0) {
                    helper.setVisible(R.id.iv_group, false);
                } else {
                    helper.setVisible(R.id.iv_group, true);
                }
            }
        };
        rcvSearch.setAdapter(searchAdapter);

        // Only friend results navigate, passing objectId (the friend id) as "uid". Tapping a group
        // result does nothing.
        searchAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (searchResults.get(position).getIsGroup() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", searchAdapter.getData().get(position).getObjectId());
                navigateTo(OtherInfoActivity.class, bundle);
            }
        });

        // Must come after friendAdapter is created, because the header is added to that adapter.
        initTopView();

    }

    @Override
    public void initData() {
        // Each loader clears its list before filling it, so calling initData again refreshes the
        // rows instead of duplicating them.
        loadFriends();
        // Passing false limits the header to the first two groups until "more" is tapped.
        loadGroups(false);
        loadRecent();
    }

    @Override
    public void initListener() {
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // 该字母首次出现的位置
                if (index.equals("↑")) {
                    // The arrow entry scrolls to position 0, where the header block sits above the
                    // first friend.
                    rcvData.smoothScrollToPosition(0);
                } else {
                    // Scans the sorted friends for the first one with the chosen letter. It adds
                    // the header count to turn that list index into an adapter position. For
                    // example, with one header, the first "B" friend at index 2 is adapter item 3.
                    for (int i = 0; i < friends.size(); i++) {
                        if (friends.get(i).getInitials().equals(index)) {
                            rcvData.smoothScrollToPosition(i + friendAdapter.getHeaderLayoutCount());
                            break;
                        }
                    }
                }
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only hides the panel, and the previous results stay in searchResults
                // until the next non-empty search.
                if (s.length() > 0) {
                    if (clSearch.getVisibility() == View.GONE) {
                        clSearch.setVisibility(View.VISIBLE);
                    }
                    // Results are rebuilt from the whole current text on every change, not
                    // narrowed from the previous results.
                    searchContacts(s.toString());
                    searchKeyword = s.toString();
                } else {
                    clSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the header of the friend list: group chats, recent chats and the follow entry, all
     * inflated from one layout and added as the adapter's header, which is why friend positions
     * are offset by getHeaderLayoutCount().
     */
    private void initTopView() {
        // 添加顶部内容
        View top = getLayoutInflater().inflate(R.layout.item_contact_top, null);
        // The view was inflated with a null parent, so it has no layout params from its XML root.
        // Full width and wrap-content height are set here explicitly.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        top.setLayoutParams(layoutParams);
        friendAdapter.addHeaderView(top);

        // 初始化群聊列表
        groupTitle = top.findViewById(R.id.tv_group);
        groupRecycler = top.findViewById(R.id.rcv_group);
        moreText = top.findViewById(R.id.tv_more);
        groupLine = top.findViewById(R.id.view_line_1);


        groups = new ArrayList<>();
        groupRecycler.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new BaseQuickAdapter<GroupInfo, BaseViewHolder>(R.layout.item_group, groups) {
            @Override
            protected void convert(BaseViewHolder helper, GroupInfo item) {
                Glide.with(mContext).load(item.getAvatar())
                        .apply(new RequestOptions().circleCrop()
                                .error(R.drawable.icon_message_group)
                                .placeholder(R.drawable.icon_message_group))
                        .into((ImageView) helper.getView(R.id.iv_face));

                helper.setText(R.id.tv_nickname, item.getGroupName());
            }
        };
        groupRecycler.setAdapter(groupAdapter);

        groupAdapter.setOnRecyclerViewItemClickListener((view, position) -> {

        });

        // Reloads with every group and then hides itself, so the list can be expanded but never
        // collapsed again.
        moreText.setOnClickListener(v -> {
            loadGroups(true);
            moreText.setVisibility(View.GONE);
        });

        // 最近聊天
        recentText = top.findViewById(R.id.tv_recent);
        recentRecycler = top.findViewById(R.id.rcv_recent);
        recentLine = top.findViewById(R.id.view_line_2);

        recentFriends = new ArrayList<>();
        recentRecycler.setLayoutManager(new LinearLayoutManager(this));
        recentAdapter = new BaseQuickAdapter<MyFriend, BaseViewHolder>(R.layout.item_contact, recentFriends) {
            @Override
            protected void convert(BaseViewHolder helper, MyFriend item) {
                // Recent rows reuse the contact layout but never show the initials heading.
                helper.setVisible(R.id.tv_initials, false);

                helper.setText(R.id.tv_nickname, item.getNick());

                Glide.with(this.mContext).load(item.getAvatar()).apply(new RequestOptions().circleCrop()
                        .error(R.drawable.img_avatar)
                        .placeholder(R.drawable.img_avatar)).into((ImageView) helper.getView(R.id.iv_face));
            }
        };
        recentRecycler.setAdapter(recentAdapter);

        recentAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", recentAdapter.getData().get(position).getFriendId());
            navigateTo(OtherInfoActivity.class, bundle);
        });

        // 关注的好友
        TextView attent = top.findViewById(R.id.tv_attent);
    }

    /**
     * Reads the user's friends from the database, sorts them, hands them to the adapter and
     * rebuilds the side bar letters from the same sorted order.
     */
    private void loadFriends() {
        friends.clear();

        List<MyFriend> friendInfos = com.doris.sample.greendao.DbManager.queryFriends(MMKV.defaultMMKV().decodeString("userid"));

        // Friends with equal initials are ordered by nickname. Different initials are ordered
        // alphabetically, except that "#" always goes last. For example, initials B, #, A end up
        // as A, B, #.
        Collections.sort(friendInfos, new Comparator<MyFriend>() {
            @Override
            public int compare(MyFriend p1, MyFriend p2) {
                if (p1.getInitials().equals(p2.getInitials())) {
                    return p1.getNick().compareTo(p2.getNick());
                } else {
                    if ("#".equals(p1.getInitials())) {
                        return 1;
                    } else if ("#".equals(p2.getInitials())) {
                        return -1;
                    } else {
                        return p1.getInitials().compareTo(p2.getInitials());
                    }
                }
            }
        });
        friends.addAll(friendInfos);
        friendAdapter.notifyDataSetChanged();

        // 设置indexBar
        List<String> dd = new ArrayList<>();
        dd.add("↑");
        for (int i = 0; i < friends.size(); i++) {
            if (!dd.contains(friends.get(i).getInitials())) {
                dd.add(friends.get(i).getInitials());
            }
        }
        String[] ddd = new String[dd.size()];
        for (int i = 0; i < dd.size(); i++) {
            ddd[i] = dd.get(i);
        }

        sideBar.setIndexItems(ddd);
    }

    /**
     * With more than two groups, only the first two are shown unless isAll is true. With two or
     * fewer, all are shown and "more" is hidden. For example, five groups with isAll false give
     * two rows and "more" stays visible.
     */
    private void loadGroups(boolean isAll) {
        groups.clear();
        List<GroupInfo> cc = com.doris.sample.greendao.DbManager.queryGroups(MMKV.defaultMMKV().decodeString("userid"));

        if (cc.size() > 2) {
            if (isAll) {
                groups.addAll(cc);
            } else {
                groups.addAll(cc.subList(0, 2));
            }
        } else {
            groups.addAll(cc);
            moreText.setVisibility(View.GONE);
        }

        // When no groups are found, the whole groups section is hidden, including its title,
        // "more" entry and divider.
        if (groups.size() == 0) {
            groupTitle.setVisibility(View.GONE);
            groupRecycler.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            groupLine.setVisibility(View.GONE);
        }

        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the people from the latest single-chat conversations (chat type 2).
     */
    private void loadRecent() {

        recentFriends.clear();

        List<MyMessage> message = com.doris.sample.greendao.DbManager.queryMessages(MMKV.defaultMMKV().decodeString("userid"), 2);

        // The size check runs before each add, so at most three friends are taken from the front
        // of the message list.
        for (int i = 0; i < message.size(); i++) {
            if (recentFriends.size() > 2) {
                return;
            }
            recentFriends.add(message.get(i).getFriendInfo());
        }

        // When there are no recent chats, the recent section's title, list and divider are hidden.
        if (recentFriends.size() == 0) {
            recentText.setVisibility(View.GONE);
            recentRecycler.setVisibility(View.GONE);
            recentLine.setVisibility(View.GONE);
        }

        recentAdapter.notifyDataSetChanged();
    }

    /**
     * Merges matching groups and friends into one list of ContactSearchResult, with groups first.
     * Groups get isGroup 1 and their group id, and friends get isGroup 0 and their friend id, both
     * stored as objectId for the click handler.
     */
    private void searchContacts(String key) {
        searchResults.clear();

        List<MyFriend> friendInfos = com.doris.sample.greendao.DbManager.searchFriends(MMKV.defaultMMKV().decodeString("userid"), key);
        List<GroupInfo> groupInfos = com.doris.sample.greendao.DbManager.searchGroups(MMKV.defaultMMKV().decodeString("userid"), key);

        for (int i = 0; i < groupInfos.size(); i++) {
            ContactSearchResult result = new ContactSearchResult();
            result.setId(groupInfos.get(i).getId());
            result.setAvatar(groupInfos.get(i).getAvatar());
            result.setNick(groupInfos.get(i).getGroupName());
            result.setObjectId(groupInfos.get(i).getGroupId());
            result.setIsGroup(1);

            searchResults.add(result);
        }

        for (int i = 0; i < friendInfos.size(); i++) {
            ContactSearchResult result = new ContactSearchResult();
            result.setId(friendInfos.get(i).getId());
            result.setAvatar(friendInfos.get(i).getAvatar());
            result.setNick(friendInfos.get(i).getNick());
            result.setObjectId(friendInfos.get(i).getFriendId());
            result.setIsGroup(0);

            searchResults.add(result);
        }

        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
