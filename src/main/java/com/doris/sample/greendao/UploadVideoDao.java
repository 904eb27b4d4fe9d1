/*
 * Maps UploadVideo records to rows of upload_video. Unlike the other tables, it has no user_id
 * column, so rows are not filtered by user. DraftBoxDao2.getUploadVideo loads one row by _id and
 * returns null when that row is absent.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.UploadVideo;

/**
 * The table of video uploads.
 */
public class UploadVideoDao extends AbstractDao<UploadVideo> {

    UploadVideoDao(DaoSession session) {
        super(session, "upload_video");
    }

    @Override
    protected void bindValues(ContentValues values, UploadVideo entity) {
        values.put("title", entity.getTitle());
        values.put("cover", entity.getCover());
        values.put("video_id", entity.getVideoId());
        values.put("duration_time", entity.getDurationTime());
        values.put("visible", entity.getVisible());
        values.put("location", entity.getLocation());
        // Longitude and latitude are TEXT columns here and are read back with getString, whereas
        // draft_box stores them as REAL.
        values.put("longitude", entity.getLongitude());
        values.put("latitude", entity.getLatitude());
        values.put("status", entity.getStatus());
        values.put("progress", entity.getProgress());
    }

    @Override
    protected UploadVideo readEntity(Cursor cursor) {
        UploadVideo entity = new UploadVideo();
        entity.setId(getLongOrNull(cursor, "_id"));
        entity.setTitle(getString(cursor, "title"));
        entity.setCover(getString(cursor, "cover"));
        entity.setVideoId(getString(cursor, "video_id"));
        entity.setDurationTime(getString(cursor, "duration_time"));
        entity.setVisible(getInt(cursor, "visible"));
        entity.setLocation(getString(cursor, "location"));
        entity.setLongitude(getString(cursor, "longitude"));
        entity.setLatitude(getString(cursor, "latitude"));
        // status and progress are read as primitive ints; their columns are NOT NULL with default
        // 0.
        entity.setStatus(getInt(cursor, "status"));
        entity.setProgress(getInt(cursor, "progress"));
        return entity;
    }

    @Override
    protected Long getKey(UploadVideo entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(UploadVideo entity, long key) {
        entity.setId(key);
    }
}
