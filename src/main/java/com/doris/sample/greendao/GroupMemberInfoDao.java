/*
 * Maps GroupMemberInfo objects to rows of group_member_info, tied to their group by the group_id
 * text. DraftBoxDao2 reads members only through a raw SELECT that also requires a group_info row
 * with the same group_id for the user, so members of a group the user does not have are not
 * returned.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.GroupMemberInfo;

/**
 * The table of chat group members.
 */
public class GroupMemberInfoDao extends AbstractDao<GroupMemberInfo> {

    GroupMemberInfoDao(DaoSession session) {
        super(session, "group_member_info");
    }

    @Override
    protected void bindValues(ContentValues values, GroupMemberInfo entity) {
        values.put("group_id", entity.getGroupId());
        values.put("member_id", entity.getMemberId());
        values.put("nick", entity.getNick());
        values.put("avatar", entity.getAvatar());
        values.put("cheaked", entity.getCheaked());
    }

    @Override
    protected GroupMemberInfo readEntity(Cursor cursor) {
        GroupMemberInfo entity = new GroupMemberInfo();
        entity.setId(getLongOrNull(cursor, "_id"));
        entity.setGroupId(getString(cursor, "group_id"));
        entity.setMemberId(getString(cursor, "member_id"));
        entity.setNick(getString(cursor, "nick"));
        entity.setAvatar(getString(cursor, "avatar"));
        // cheaked is stored as INTEGER and read back as true for any non-zero value.
        entity.setCheaked(getBoolean(cursor, "cheaked"));
        return entity;
    }

    @Override
    protected Long getKey(GroupMemberInfo entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(GroupMemberInfo entity, long key) {
        entity.setId(key);
    }
}
