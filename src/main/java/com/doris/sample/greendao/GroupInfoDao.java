/*
 * Maps GroupInfo objects to rows of group_info. A row carries the owning user's id, and
 * DraftBoxDao2 looks groups up by user_id and group_id together. Members live in group_member_info
 * and are attached only by DraftBoxDao2.getGroupInfo.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.GroupInfo;

/**
 * The table of the user's chat groups (members are in their own table, by group id).
 */
public class GroupInfoDao extends AbstractDao<GroupInfo> {

    /**
     * Package-private, so only DaoSession creates this DAO.
     */
    GroupInfoDao(DaoSession session) {
        super(session, "group_info");
    }

    @Override
    protected void bindValues(ContentValues values, GroupInfo entity) {
        values.put("user_id", entity.getUserId());
        values.put("group_id", entity.getGroupId());
        values.put("group_name", entity.getGroupName());
        values.put("avatar", entity.getAvatar());
        values.put("is_disturb", entity.getIsDisturb());
    }

    /**
     * readEntity leaves the member list unset. is_disturb comes back true for any non-zero stored
     * value.
     */
    @Override
    protected GroupInfo readEntity(Cursor cursor) {
        GroupInfo entity = new GroupInfo();
        entity.setId(getLongOrNull(cursor, "_id"));
        entity.setUserId(getString(cursor, "user_id"));
        entity.setGroupId(getString(cursor, "group_id"));
        entity.setGroupName(getString(cursor, "group_name"));
        entity.setAvatar(getString(cursor, "avatar"));
        entity.setIsDisturb(getBoolean(cursor, "is_disturb"));
        return entity;
    }

    @Override
    protected Long getKey(GroupInfo entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(GroupInfo entity, long key) {
        entity.setId(key);
    }
}
