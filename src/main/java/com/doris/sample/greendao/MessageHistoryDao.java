/*
 * Maps MessageHistory chat messages to rows of message_history. DraftBoxDao2 reads one chat by
 * user_id, object_id and chat_type, oldest first by send_time then _id. It treats msg_type 1 and 4
 * as images, and for those messages msg_content becomes the photo's originalUrl.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.MessageHistory;

/**
 * The table of chat messages.
 */
public class MessageHistoryDao extends AbstractDao<MessageHistory> {

    MessageHistoryDao(DaoSession session) {
        super(session, "message_history");
    }

    @Override
    protected void bindValues(ContentValues values, MessageHistory entity) {
        values.put("user_id", entity.getUserId());
        values.put("from_id", entity.getFromId());
        values.put("object_id", entity.getObjectId());
        values.put("msg_content", entity.getMsgContent());
        values.put("msg_type", entity.getMsgType());
        values.put("msg_status", entity.getMsgStatus());
        values.put("chat_type", entity.getChatType());
        values.put("sys_type", entity.getSysType());
        values.put("face", entity.getFace());
        // send_time is the sort key within a chat; messages with equal send_time fall back to _id,
        // which is insertion order under AUTOINCREMENT.
        values.put("send_time", entity.getSendTime());
    }

    @Override
    protected MessageHistory readEntity(Cursor cursor) {
        MessageHistory entity = new MessageHistory();
        entity.setId(getLongOrNull(cursor, "_id"));
        entity.setUserId(getString(cursor, "user_id"));
        entity.setFromId(getString(cursor, "from_id"));
        entity.setObjectId(getString(cursor, "object_id"));
        entity.setMsgContent(getString(cursor, "msg_content"));
        // These numeric columns are NOT NULL DEFAULT 0 and are read as primitives, so the entity
        // gets a number rather than null.
        entity.setMsgType(getInt(cursor, "msg_type"));
        entity.setMsgStatus(getInt(cursor, "msg_status"));
        entity.setChatType(getInt(cursor, "chat_type"));
        entity.setSysType(getInt(cursor, "sys_type"));
        entity.setFace(getString(cursor, "face"));
        entity.setSendTime(getLong(cursor, "send_time"));
        return entity;
    }

    @Override
    protected Long getKey(MessageHistory entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(MessageHistory entity, long key) {
        entity.setId(key);
    }
}
