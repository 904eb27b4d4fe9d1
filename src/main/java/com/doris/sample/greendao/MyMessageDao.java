/*
 * Maps MyMessage conversations to rows of my_message. DbManager lists them per user and chat type,
 * latest first, and DraftBoxDao2 finds one by user, object and chat type. Reading a conversation
 * also loads its contact from my_friend through friend_info_id.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.MyMessage;

/**
 * The table of conversations; a conversation with a contact carries that contact (by its row id).
 */
public class MyMessageDao extends AbstractDao<MyMessage> {

    MyMessageDao(DaoSession session) {
        super(session, "my_message");
    }

    @Override
    protected void bindValues(ContentValues values, MyMessage entity) {
        values.put("user_id", entity.getUserId());
        values.put("object_id", entity.getObjectId());
        values.put("latest_time", entity.getLatestTime());
        values.put("msg_type", entity.getMsgType());
        values.put("chat_type", entity.getChatType());
        values.put("msg_content", entity.getMsgContent());
        values.put("msg_id", entity.getMsgId());
        values.put("msg_status", entity.getMsgStatus());
        values.put("is_top", entity.getIsTop());
        values.put("is_disturb", entity.getIsDisturb());
        values.put("chat_name", entity.getChatName());
        values.put("chat_face", entity.getChatFace());
        values.put("unread_msg_count", entity.getUnreadMsgCount());
        values.put("sys_type", entity.getSysType());
        // Only the contact's row id is written here; the MyFriend object itself has to be saved
        // through MyFriendDao. The friend_info_id column allows NULL.
        values.put("friend_info_id", entity.getFriendInfoId());
    }

    @Override
    protected MyMessage readEntity(Cursor cursor) {
        MyMessage entity = new MyMessage(getLongOrNull(cursor, "_id"), getString(cursor, "user_id"),
                getString(cursor, "object_id"), getLong(cursor, "latest_time"), getInt(cursor, "msg_type"),
                getInt(cursor, "chat_type"), getString(cursor, "msg_content"), getString(cursor, "msg_id"),
                getInt(cursor, "msg_status"), getBoolean(cursor, "is_top"), getBoolean(cursor, "is_disturb"),
                getString(cursor, "chat_name"), getString(cursor, "chat_face"), getInt(cursor, "unread_msg_count"),
                getInt(cursor, "sys_type"), getLongOrNull(cursor, "friend_info_id"));
        // Runs while the outer cursor is still open and costs one extra query per row: listing 10
        // conversations that each link a contact makes 11 queries. load returns null without
        // querying when friend_info_id is NULL, and it also returns null when that contact row has
        // been deleted.
        entity.setFriendInfo(session.getMyFriendDao().load(entity.getFriendInfoId()));
        return entity;
    }

    @Override
    protected Long getKey(MyMessage entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(MyMessage entity, long key) {
        entity.setId(key);
    }
}
