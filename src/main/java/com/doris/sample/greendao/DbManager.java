package com.doris.sample.greendao;

import com.lormezo.college.AppAplication;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.MyFriend;
import com.lormezo.college.model.MyMessage;

import java.util.List;

/**
 * The contact screen's queries: the user's contacts, groups and conversations.
 */
public final class DbManager {

    private DbManager() {
    }

    /**
     * Looked up on every call rather than kept.
     */
    private static DaoSession session() {
        return AppAplication.getInstance().getDaoSession();
    }

    /**
     * The user's contacts by initial and nickname.
     */
    public static List<MyFriend> queryFriends(String userId) {
        // Sorted by initials, with nickname breaking ties. arg() replaces null with "" because
        // Android rejects null bind arguments.
        return session().getMyFriendDao().query("user_id = ?", new String[]{DraftBoxDao2.arg(userId)},
                "initials, nick");
    }

    /**
     * The user's contacts whose nickname contains the text.
     */
    public static List<MyFriend> searchFriends(String userId, String text) {
        // The text is wrapped as "%text%". SQLite's LIKE ignores case for ASCII letters only.
        return session().getMyFriendDao().query("user_id = ? AND nick LIKE ?",
                new String[]{DraftBoxDao2.arg(userId), AbstractDao.containing(DraftBoxDao2.arg(text))},
                "initials, nick");
    }

    /**
     * The user's chat groups, in the order they were stored.
     */
    public static List<GroupInfo> queryGroups(String userId) {
        // Ascending "_id" is the order rows were inserted in.
        return session().getGroupInfoDao().query("user_id = ?", new String[]{DraftBoxDao2.arg(userId)}, "_id");
    }

    /**
     * The user's chat groups whose name contains the text.
     */
    public static List<GroupInfo> searchGroups(String userId, String text) {
        return session().getGroupInfoDao().query("user_id = ? AND group_name LIKE ?",
                new String[]{DraftBoxDao2.arg(userId), AbstractDao.containing(DraftBoxDao2.arg(text))}, "_id");
    }

    /**
     * The user's conversations of this chat type (1 group, 2 single, 3-5 system), latest first.
     */
    public static List<MyMessage> queryMessages(String userId, int chatType) {
        // When latest_time ties, the newer row comes first.
        return session().getMyMessageDao().query("user_id = ? AND chat_type = ?",
                new String[]{DraftBoxDao2.arg(userId), String.valueOf(chatType)}, "latest_time DESC, _id DESC");
    }
}
