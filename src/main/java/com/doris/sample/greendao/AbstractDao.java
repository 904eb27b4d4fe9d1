package com.doris.sample.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one entity type in its table of the local database. Every table has the row id
 * in "_id"; an entity without an id gets the new row's id when it is inserted. Queries take their
 * values as arguments, never inside the SQL.
 */
public abstract class AbstractDao<T> {

    /**
     * Subclasses also use the session directly, for example to load a linked row while reading.
     */
    protected final DaoSession session;
    private final String table;

    protected AbstractDao(DaoSession session, String table) {
        this.session = session;
        this.table = table;
    }

    /** The entity's columns except "_id". */
    protected abstract void bindValues(ContentValues values, T entity);

    /**
     * Builds one entity from the cursor's current row. It must not move the cursor, because read()
     * advances it.
     */
    protected abstract T readEntity(Cursor cursor);

    /**
     * Null means the entity has no row yet; insert then lets SQLite choose the id.
     */
    protected abstract Long getKey(T entity);

    /**
     * Called after an insert with the id SQLite gave the new row.
     */
    protected abstract void setKey(T entity, long key);

    /**
     * Adds the entity as a new row and gives it the row's id, which is returned.
     */
    public long insert(T entity) {
        ContentValues values = new ContentValues();
        // An id already set is written as "_id". If a row already has that id, the insert throws
        // instead of overwriting it.
        Long key = getKey(entity);
        if (key != null) {
            values.put("_id", key);
        }
        bindValues(values, entity);
        // insertOrThrow throws on failure rather than returning -1, so setKey never receives -1.
        long id = db().insertOrThrow(table, null, values);
        setKey(entity, id);
        return id;
    }

    /**
     * Writes the entity over its row (found by its id).
     */
    public void update(T entity) {
        ContentValues values = new ContentValues();
        bindValues(values, entity);
        // Without an id the argument is the text "null". It matches no row, so nothing is written.
        db().update(table, values, "_id = ?", new String[]{String.valueOf(getKey(entity))});
    }

    public void delete(T entity) {
        deleteByKey(getKey(entity));
    }

    /**
     * A null key deletes nothing and makes no database call.
     */
    public void deleteByKey(Long key) {
        if (key != null) {
            db().delete(table, "_id = ?", new String[]{String.valueOf(key)});
        }
    }

    /**
     * Deletes all these entities' rows in one transaction.
     */
    public void deleteInTx(Iterable<T> entities) {
        SQLiteDatabase db = db();
        // Either every row goes or none does. If a delete throws, endTransaction runs without
        // success being set and everything rolls back.
        db.beginTransaction();
        try {
            for (T entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll() {
        // AUTOINCREMENT keeps its counter, so ids of the removed rows are not handed out again.
        db().delete(table, null, null);
    }

    /**
     * The entity with this id, or null.
     */
    public T load(Long key) {
        if (key == null) {
            return null;
        }
        // "_id" is the primary key, so there is at most one row.
        List<T> rows = query("_id = ?", new String[]{String.valueOf(key)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The rows matching the selection ("column = ?" with its arguments), in this order.
     */
    public List<T> query(String selection, String[] args, String orderBy) {
        // Null columns selects every column, which readEntity reads by name. A null selection
        // matches all rows.
        return read(db().query(table, null, selection, args, null, null, orderBy));
    }

    /**
     * The first row matching the selection, or null.
     */
    public T queryFirst(String selection, String[] args, String orderBy) {
        List<T> rows = query(selection, args, orderBy);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The rows of a full SELECT on this table, with its arguments.
     */
    public List<T> rawQuery(String sql, String[] args) {
        // The SELECT must return every column readEntity reads. Otherwise getColumnIndexOrThrow
        // throws.
        return read(db().rawQuery(sql, args));
    }

    /**
     * The cursor is closed even when readEntity throws.
     */
    private List<T> read(Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    protected SQLiteDatabase db() {
        return session.getDatabase();
    }

    /**
     * Keeps SQL NULL apart from 0. getLong and getInt are used only for columns declared NOT NULL.
     */
    protected static Long getLongOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    protected static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Any non-zero value reads as true.
     */
    protected static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) != 0;
    }

    protected static Double getDoubleOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    protected static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * The argument of a "column LIKE ?" that matches values containing the text.
     */
    static String containing(String text) {
        // For example, "ab" becomes "%ab%".
        return "%" + text + "%";
    }
}
