/*
 * Robolectric tests that sign in a new user before each test and seed two stores with the same
 * data: the server records that TestUtil's store and record write and read, and the local greenDAO
 * tables. Friends, groups, group members and messages are seeded this way. Each test then drives
 * the contact list, group info, all-members or member-edit screen through clicks and dialogs. It
 * checks the screen, and after a change it also checks both stores, so a removal or exit must
 * reach the server and the local tables. Every helper keys its rows to me, so signInToServer must
 * have run first.
 */
package com.lormezo.college.message;

import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.newUser;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.waitStarted;
import static com.lormezo.college.TestUtil.store;
import static com.lormezo.college.TestUtil.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.sample.greendao.DaoSession;
import com.doris.sample.greendao.DraftBoxDao2;
import com.google.gson.JsonArray;
import com.lormezo.college.AppAplication;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.message.ContactActivity;
import com.lormezo.college.activity.message.EditGroupMemberActivity;
import com.lormezo.college.activity.message.GroupAllMemberActivity;
import com.lormezo.college.activity.message.GroupInfoActivity;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.GroupMemberInfo;
import com.lormezo.college.model.MessageHistory;
import com.lormezo.college.model.MyFriend;
import com.lormezo.college.model.MyMessage;
import com.lormezo.college.server.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Contacts and groups from the device's local store (greenDAO module), a group's members,
 * the owner removing a member and a member leaving the group (group/delGroupUser, user/exitGroup).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndGroupsTest {
    /**
     * Uid of the user signed in for the current test; every local row is stored under it so that
     * the screens, which read the signed-in user's data, find the seeded rows.
     */
    private String me;

    @Before
    public void signInToServer() {
        // Runs before every test, so each test starts as a fresh user nicknamed 阿青 with no earlier
        // friends or groups.
        me = signIn(newUser("阿青"));
    }

    private static DaoSession db() {
        return AppAplication.getInstance().getDaoSession();
    }

    /**
     * Returns the row id that greenDAO assigns on insert; the first test passes the id of 李四's row
     * into a recent-chat message, and the initials decide the section each friend is listed under.
     */
    private long friend(String friendId, String nick, String initials) {
        MyFriend f = new MyFriend();
        f.setUserId(me);
        f.setFriendId(friendId);
        f.setNick(nick);
        f.setInitials(initials);
        return db().getMyFriendDao().insert(f);
    }

    /** The group on the server and in the local store, with its members (uid, nick) in order. */
    private String group(String name, String owner, String... members) {
        // Borrows a freshly created user id, swaps its first character for g, and uses that as the
        // group id shared by the server record and the local rows.
        String guid = "g" + newUser("建群").substring(1);
        JsonArray uids = new JsonArray();
        // members alternates uid and nick, so only even indexes are uids: for (me, "阿青", bo, "阿博")
        // the server gets [me, bo] in that order, which the removal test relies on when it
        // compares positions.
        for (int i = 0; i < members.length; i += 2) {
            uids.add(members[i]);
        }
        // The owner uid is stored apart from the member list, so a test can make me a plain member
        // by passing another user as owner.
        store(s -> s.add("chatGroups", Json.obj("guid", guid, "name", name, "ownerUid", owner, "members", uids)));
        GroupInfo g = new GroupInfo();
        g.setUserId(me);
        g.setGroupId(guid);
        g.setGroupName(name);
        db().getGroupInfoDao().insert(g);
        // An odd number of member arguments fails here at members[i + 1] after the server record
        // has already been added.
        for (int i = 0; i < members.length; i += 2) {
            GroupMemberInfo m = new GroupMemberInfo();
            m.setGroupId(guid);
            m.setMemberId(members[i]);
            m.setNick(members[i + 1]);
            db().getGroupMemberInfoDao().insert(m);
        }
        return guid;
    }

    private static JsonArray serverMembers(String guid) {
        // Reads the live server record, so calling it after a UI action shows what the request
        // changed.
        return record("chatGroups", "guid", guid).getAsJsonArray("members");
    }

    /** The row of a friend in the contact list (below the header of groups and recent chats). */
    private static View friendRow(RecyclerView list, String nick) {
        row(list, nick);
        // Starts at child 1 because child 0 is the header with groups and recent chats, where a
        // nick such as 李四 also appears; gives null when no laid-out friend row matches.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), nick) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void contactsGroupsAndRecentChatsFromTheLocalStore() {
        String zhang = newUser("张三");
        // Friends are inserted out of alphabetical order so the test proves the list sorts them
        // rather than keeping insertion order.
        friend(zhang, "张三", "Z");
        friend(newUser("七号"), "七号", "#");
        friend(newUser("阿明"), "阿明", "A");
        long li = friend(newUser("李四"), "李四", "L");
        group("理财学习群", me, me, "阿青");
        group("骑行群", me, me, "阿青");
        group("读书会", me, me, "阿青");
        // A stored recent chat whose last argument is the row id of 李四's friend entry; it should
        // appear under 最近聊天 in the header.
        db().getMyMessageDao().insert(new MyMessage(null, me, "x", System.currentTimeMillis(), 0, 2, "明天见", null, 0,
                false, false, "李四", null, 0, 0, li));

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView list = contacts.findViewById(R.id.rcv_data);
        View top = row(list, "群聊");
        assertNotNull(find(top, "理财学习群"));
        assertNotNull(find(top, "骑行群"));
        // The header first shows only two of the three groups, and 更多 brings in the third.
        assertNull("two groups until more is asked", find(top, "读书会"));
        find(top, "更多").performClick();
        assertNotNull(row(list, "读书会"));
        assertNotNull("recent chat", find(row(list, "最近聊天"), "李四"));

        // friends by initial, "#" last, each initial shown once
        String[] names = {"阿明", "李四", "张三", "七号"};
        View header = list.getChildAt(0);
        for (int i = 0; i < names.length; i++) {
            View r = friendRow(list, names[i]);
            TextView initial = r.findViewById(R.id.tv_initials);
            // Four friends with four different initials, so each row shows its own letter: for i =
            // 1 (李四) the expected text is "ALZ#".substring(1, 2) = "L", and the # friend comes
            // last.
            assertEquals("ALZ#".substring(i, i + 1), initial.getText().toString());
            assertEquals(View.VISIBLE, initial.getVisibility());
            // Also checks that each friend sits below the one before it, so the order is A, L, Z,
            // #.
            assertTrue(i == 0 || list.indexOfChild(r) > list.indexOfChild(friendRow(list, names[i - 1])));
        }
        assertNotNull(find(header, "最近聊天"));
        friendRow(list, "张三").performClick();
        // Tapping a friend opens that user's profile with the friend's uid as the uid extra.
        assertEquals(zhang, waitStarted(OtherInfoActivity.class).getStringExtra("uid"));

        ((TextView) contacts.findViewById(R.id.edit_search)).setText("群");
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.cl_search).getVisibility());
        RecyclerView results = contacts.findViewById(R.id.rcv_search);
        assertNotNull(row(results, "骑行群"));
        assertNull(row(results, "张三"));
        ((TextView) contacts.findViewById(R.id.edit_search)).setText("李");
        assertNotNull(row(results, "李四"));
        assertNull(row(results, "骑行群"));
    }

    @Test
    public void ownerSeesAllMembersAndRemovesOne() {
        String bo = newUser("阿博");
        String cai = newUser("小蔡");
        String guid = group("理财学习群", me, me, "阿青", bo, "阿博", cai, "小蔡");

        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("groupId", guid)).setup().get();
        // The title counts every member, including the owner.
        assertEquals("群成员（3）", text(info, R.id.tv_title));
        RecyclerView grid = info.findViewById(R.id.xr_data);
        assertNotNull(row(grid, "阿博"));

        info.findViewById(R.id.tv_look_all).performClick();
        // waitStarted returns the intent the screen sent, and building the next activity from it
        // hands over the same extras, such as the group id.
        GroupAllMemberActivity all = Robolectric.buildActivity(GroupAllMemberActivity.class,
                waitStarted(GroupAllMemberActivity.class)).setup().get();
        assertEquals("群成员（3）", text(all, R.id.tv_title));
        assertNotNull(row(all.findViewById(R.id.xr_data), "小蔡"));

        row(grid, "");
        grid.getChildAt(3).performClick(); // the edit tile after the three members
        EditGroupMemberActivity edit = Robolectric.buildActivity(EditGroupMemberActivity.class,
                waitStarted(EditGroupMemberActivity.class)).setup().get();
        RecyclerView rows = edit.findViewById(R.id.xr_data);
        // The owner's own row has no checkbox, so the owner cannot select themself for removal.
        assertEquals(View.GONE, row(rows, "阿青").findViewById(R.id.cb_sel).getVisibility());
        row(rows, "阿博").performClick();
        // The delete button shows how many members are selected.
        assertEquals("删除1", text(edit, R.id.tv_delete));
        edit.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "确定").performClick();

        // The removal runs asynchronously, so the test waits for the title to drop to 2 before
        // checking the stores.
        TestUtil.waitFor("the member removed", () -> "群成员（2）".equals(text(edit, R.id.tv_title)));
        assertNull(row(rows, "阿博"));
        // The server keeps the remaining members in their former order.
        assertEquals(Arrays.asList(me, cai), Arrays.asList(serverMembers(guid).get(0).getAsString(), serverMembers(guid).get(1).getAsString()));
        assertEquals(2, serverMembers(guid).size());
        // The local member table must also lose the removed member, not only the server record.
        assertEquals(2, DraftBoxDao2.getGroupMembers(me, guid).size());
    }

    @Test
    public void memberLeavesTheGroupAndItsChatIsCleared() {
        String owner = newUser("群主");
        // me is a plain member here, with another user as owner, so the exit path is used rather
        // than member removal.
        String guid = group("骑行群", owner, owner, "群主", me, "阿青");
        // A stored conversation for the group, plus a history entry below with chat type 1; both
        // should be deleted locally when me leaves.
        db().getMyMessageDao().insert(new MyMessage(null, me, guid, System.currentTimeMillis(), 0, 1, "周六出发", null, 0,
                false, false, "骑行群", null, 0, 0, null));
        MessageHistory said = new MessageHistory();
        said.setUserId(me);
        said.setFromId(owner);
        said.setObjectId(guid);
        said.setChatType(1);
        said.setMsgContent("周六出发");
        db().getMessageHistoryDao().insert(said);

        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("groupId", guid)).setup().get();
        // Another group screen opened and left on the way keeps this one closable.
        Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("groupId", guid)).setup().destroy();
        info.findViewById(R.id.tv_exit).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除并退出").performClick();

        // Leaving finishes the group screen, and the test waits for that before checking the
        // stores.
        TestUtil.waitFor("the screen closed", info::isFinishing);
        // Only the owner remains on the server.
        assertEquals(1, serverMembers(guid).size());
        assertEquals(owner, serverMembers(guid).get(0).getAsString());
        // The local group, its conversation and its message history must all be cleared for me.
        assertNull(DraftBoxDao2.getGroupInfo(me, guid));
        assertNull(DraftBoxDao2.getMyMessage(me, guid, 1));
        assertTrue(DraftBoxDao2.getMessageHistories(me, guid, 1).isEmpty());
    }

    @Test
    public void onlyTheOwnerRemovesMembers() {
        String owner = newUser("群主");
        String other = newUser("阿博");
        // me is a member but not the owner, so the delete request on another member should be
        // refused.
        String guid = group("读书会", owner, owner, "群主", me, "阿青", other, "阿博");
        EditGroupMemberActivity edit = Robolectric.buildActivity(EditGroupMemberActivity.class,
                new Intent().putExtra("groupId", guid)).setup().get();
        row(edit.findViewById(R.id.xr_data), "阿博").performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        // The refusal comes as a new dialog carrying the server's message, so the test polls the
        // latest dialog until that text appears.
        TestUtil.waitFor("the refusal", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && find(d.getWindow().getDecorView(), "只有群主可以移除群成员") != null;
        });
        // Runs any pending main-thread work so a late refresh would show up before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing changed anywhere: the server, the local table and the title still count three
        // members.
        assertEquals(3, serverMembers(guid).size());
        assertEquals(3, DraftBoxDao2.getGroupMembers(me, guid).size());
        assertEquals("群成员（3）", text(edit, R.id.tv_title));
    }
}
