/*
 * Maps MyFriend contacts to rows of my_friend. DbManager lists and searches them per user, sorted
 * by initials then nick, and MyMessageDao loads one by _id to attach it to a conversation.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.MyFriend;

/**
 * The table of the user's contacts.
 */
public class MyFriendDao extends AbstractDao<MyFriend> {

    MyFriendDao(DaoSession session) {
        super(session, "my_friend");
    }

    @Override
    protected void bindValues(ContentValues values, MyFriend entity) {
        values.put("user_id", entity.getUserId());
        values.put("friend_id", entity.getFriendId());
        values.put("nick", entity.getNick());
        values.put("avatar", entity.getAvatar());
        // initials is the first sort key of the contact list, so a row with NULL initials sorts
        // before every letter in SQLite's ascending order.
        values.put("initials", entity.getInitials());
        values.put("attention_status", entity.getAttentionStatus());
    }

    @Override
    protected MyFriend readEntity(Cursor cursor) {
        MyFriend entity = new MyFriend();
        entity.setId(getLongOrNull(cursor, "_id"));
        entity.setUserId(getString(cursor, "user_id"));
        entity.setFriendId(getString(cursor, "friend_id"));
        entity.setNick(getString(cursor, "nick"));
        entity.setAvatar(getString(cursor, "avatar"));
        entity.setInitials(getString(cursor, "initials"));
        entity.setAttentionStatus(getInt(cursor, "attention_status"));
        return entity;
    }

    @Override
    protected Long getKey(MyFriend entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(MyFriend entity, long key) {
        entity.setId(key);
    }
}
