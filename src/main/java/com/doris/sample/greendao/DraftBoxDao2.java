package com.doris.sample.greendao;

import com.facebook.fresco.helper.photoview.entity.PhotoInfo;
import com.lormezo.college.AppAplication;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.model.GroupInfo;
import com.lormezo.college.model.GroupMemberInfo;
import com.lormezo.college.model.MessageHistory;
import com.lormezo.college.model.MyMessage;
import com.lormezo.college.model.SearchHistory;
import com.lormezo.college.model.UploadVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' queries on the local database: drafts, uploads, chat groups and their members,
 * chat messages and search history. A missing user id reads as "" (the id drafts are saved under
 * when nobody is signed in).
 */
public final class DraftBoxDao2 {

    /** Image messages: 1 sent, 4 received. */
    private static final String IMAGE_TYPES = "msg_type IN (1, 4)";
    /** Members of a group that belongs to the user. */
    private static final String MEMBERS_OF_USERS_GROUP = "SELECT * FROM group_member_info WHERE group_id = ?"
            + " AND EXISTS (SELECT 1 FROM group_info WHERE group_info.user_id = ?"
            + " AND group_info.group_id = group_member_info.group_id)";

    private DraftBoxDao2() {
    }

    private static DaoSession session() {
        return AppAplication.getInstance().getDaoSession();
    }

    /**
     * Null becomes "" because Android rejects a null bind argument.
     */
    static String arg(String value) {
        return value == null ? "" : value;
    }

    /**
     * The user's drafts, oldest first.
     */
    public static List<DraftBox> queryByUserId(String userId) {
        return session().getDraftBoxDao().query("user_id = ?", new String[]{arg(userId)}, "_id");
    }

    /**
     * The user's drafts, oldest first (the same as {@link #queryByUserId}).
     */
    public static List<DraftBox> queryByUid(String userId) {
        return queryByUserId(userId);
    }

    /**
     * A null id deletes nothing.
     */
    public static void deleteById(Long id) {
        session().getDraftBoxDao().deleteByKey(id);
    }

    /**
     * Same as deleteById, for a primitive id.
     */
    public static void deleteDraftBox(long id) {
        session().getDraftBoxDao().deleteByKey(id);
    }

    public static UploadVideo getUploadVideo(long id) {
        // Null when no upload has this id.
        return session().getUploadVideoDao().load(id);
    }

    /**
     * The user's group with this id, with its members; null when the user has no such group.
     */
    public static GroupInfo getGroupInfo(String userId, String groupId) {
        // If the user has the group stored twice, the first stored row wins.
        GroupInfo group = session().getGroupInfoDao().queryFirst("user_id = ? AND group_id = ?",
                new String[]{arg(userId), arg(groupId)}, "_id");
        if (group != null) {
            // Members are filled only when the group exists; this is a second query.
            group.setGroupMemberInfos(getGroupMembers(userId, groupId));
        }
        return group;
    }

    /**
     * The members of the user's group, in the order they were stored.
     */
    public static List<GroupMemberInfo> getGroupMembers(String userId, String groupId) {
        // The arguments go in the order of the "?" marks: group id, then user id.
        return session().getGroupMemberInfoDao().rawQuery(MEMBERS_OF_USERS_GROUP + " ORDER BY _id",
                new String[]{arg(groupId), arg(userId)});
    }

    /**
     * The members of the user's group whose nickname contains the text.
     */
    public static List<GroupMemberInfo> searchGroupMembers(String userId, String groupId, String text) {
        // The nickname pattern comes third, after the two arguments of the base query.
        return session().getGroupMemberInfoDao().rawQuery(
                MEMBERS_OF_USERS_GROUP + " AND nick LIKE ? ORDER BY _id",
                new String[]{arg(groupId), arg(userId), AbstractDao.containing(arg(text))});
    }

    /**
     * The member with this id in the user's group, or null.
     */
    public static GroupMemberInfo getGroupMember(String userId, String groupId, String memberId) {
        List<GroupMemberInfo> members = session().getGroupMemberInfoDao().rawQuery(
                MEMBERS_OF_USERS_GROUP + " AND member_id = ? ORDER BY _id",
                new String[]{arg(groupId), arg(userId), arg(memberId)});
        // The first stored match, when the member appears more than once.
        return members.isEmpty() ? null : members.get(0);
    }

    /**
     * The user's messages in the chat with this object (a group or a person), oldest first.
     */
    public static List<MessageHistory> getMessageHistories(String userId, String objectId, int chatType) {
        // send_time orders the messages, and _id keeps messages with the same time in insert
        // order.
        return session().getMessageHistoryDao().query("user_id = ? AND object_id = ? AND chat_type = ?",
                new String[]{arg(userId), arg(objectId), String.valueOf(chatType)}, "send_time, _id");
    }

    /**
     * The user's conversation with this object, or null.
     */
    public static MyMessage getMyMessage(String userId, String objectId, int chatType) {
        // When several conversations match, the first stored one is returned.
        return session().getMyMessageDao().queryFirst("user_id = ? AND object_id = ? AND chat_type = ?",
                new String[]{arg(userId), arg(objectId), String.valueOf(chatType)}, "_id");
    }

    /**
     * The pictures sent in the chat, oldest first; each picture's thumbnailUrl holds its message
     * id, so the message that was tapped can be found among them.
     */
    public static ArrayList<PhotoInfo> queryPhotoList(String userId, String objectId, int chatType) {
        List<MessageHistory> messages = session().getMessageHistoryDao().query(
                "user_id = ? AND object_id = ? AND chat_type = ? AND " + IMAGE_TYPES,
                new String[]{arg(userId), arg(objectId), String.valueOf(chatType)}, "send_time, _id");
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (MessageHistory message : messages) {
            PhotoInfo photo = new PhotoInfo();
            // For the image types the message content is used as the picture's address.
            photo.originalUrl = message.getMsgContent();
            // The row id as text, for example 42 becomes "42".
            photo.thumbnailUrl = String.valueOf(message.getId());
            photos.add(photo);
        }
        return photos;
    }

    /**
     * The user's search keywords, latest first.
     */
    public static List<SearchHistory> queryHistoryList(String userId) {
        // When creat_time ties, the newer row comes first.
        return session().getSearchHistoryDao().query("user_id = ?", new String[]{arg(userId)},
                "creat_time DESC, _id DESC");
    }

    /**
     * The user's saved search with exactly this keyword, or null.
     */
    public static SearchHistory findHistory(String userId, String content) {
        // "=" compares case-sensitively, so "Ab" and "ab" are separate entries.
        return session().getSearchHistoryDao().queryFirst("user_id = ? AND content = ?",
                new String[]{arg(userId), arg(content)}, "_id");
    }
}
