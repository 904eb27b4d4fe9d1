/*
 * Maps DraftBox objects to rows of draft_box for the shared insert, update, query and delete code
 * in AbstractDao; a user's drafts are read through DraftBoxDao2.queryByUserId, ordered by _id.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.DraftBox;

/**
 * The table of drafts.
 */
public class DraftBoxDao extends AbstractDao<DraftBox> {

    DraftBoxDao(DaoSession session) {
        super(session, "draft_box");
    }

    @Override
    protected void bindValues(ContentValues values, DraftBox entity) {
        values.put("user_id", entity.getUserId());
        values.put("video_path", entity.getVideoPath());
        values.put("cover", entity.getCover());
        values.put("title", entity.getTitle());
        values.put("update_time", entity.getUpdateTime());
        values.put("visible", entity.getVisible());
        values.put("location", entity.getLocation());
        values.put("longitude", entity.getLongitude());
        values.put("latitude", entity.getLatitude());
    }

    /**
     * _id is read as a nullable Long. Longitude and latitude are read with getDoubleOrNull because
     * their REAL columns may hold NULL. update_time and visible are read as primitives, matching
     * their NOT NULL columns.
     */
    @Override
    protected DraftBox readEntity(Cursor cursor) {
        return new DraftBox(getLongOrNull(cursor, "_id"), getString(cursor, "user_id"),
                getString(cursor, "video_path"), getString(cursor, "cover"), getString(cursor, "title"),
                getLong(cursor, "update_time"), getInt(cursor, "visible"), getString(cursor, "location"),
                getDoubleOrNull(cursor, "longitude"), getDoubleOrNull(cursor, "latitude"));
    }

    @Override
    protected Long getKey(DraftBox entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(DraftBox entity, long key) {
        entity.setId(key);
    }
}
