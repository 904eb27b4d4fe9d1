/*
 * Maps SearchHistory keywords to rows of search_history. DraftBoxDao2 lists a user's keywords by
 * creat_time, newest first with ties broken by the higher _id, and finds a saved keyword by exact
 * content match.
 */
package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormezo.college.model.SearchHistory;

/**
 * The table of saved search keywords.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory> {

    SearchHistoryDao(DaoSession session) {
        super(session, "search_history");
    }

    @Override
    protected void bindValues(ContentValues values, SearchHistory entity) {
        values.put("content", entity.getContent());
        values.put("user_id", entity.getUserId());
        values.put("creat_time", entity.getCreatTime());
    }

    @Override
    protected SearchHistory readEntity(Cursor cursor) {
        // The arguments follow the constructor's order: id, content, user id, creation time.
        return new SearchHistory(getLongOrNull(cursor, "_id"), getString(cursor, "content"),
                getString(cursor, "user_id"), getLong(cursor, "creat_time"));
    }

    @Override
    protected Long getKey(SearchHistory entity) {
        return entity.getId();
    }

    @Override
    protected void setKey(SearchHistory entity, long key) {
        entity.setId(key);
    }
}
