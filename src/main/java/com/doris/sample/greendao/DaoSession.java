/*
 * Owns the single SQLite file behind every DAO: the constructor builds the open helper and one DAO
 * per table, and each DAO keeps this session and asks it for the database through getDatabase on
 * every call. The file is not opened here. The first DAO call opens it, and on a fresh install the
 * helper's onCreate builds all eight tables from the TABLES list. Those column names must match
 * the ones each DAO writes in bindValues and reads in readEntity, or those calls fail at run time.
 */
package com.doris.sample.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database ("college.db") and the DAO of each of its tables: video uploads,
 * drafts, chat groups and members, chat messages and conversations, contacts and search history.
 */
public class DaoSession {

    private static final String DATABASE_NAME = "college.db";
    /**
     * Raising this number makes the helper run onUpgrade on the next open, which drops and
     * recreates every table and loses all stored rows. It is also the only way a changed column
     * list reaches an existing install, since onCreate runs once per database file.
     */
    private static final int DATABASE_VERSION = 1;

    private final OpenHelper helper;
    private final UploadVideoDao uploadVideoDao;
    private final DraftBoxDao draftBoxDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMemberInfoDao groupMemberInfoDao;
    private final MessageHistoryDao messageHistoryDao;
    private final MyMessageDao myMessageDao;
    private final MyFriendDao myFriendDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Context context) {
        // The application context is kept rather than the caller's, so the helper does not keep a
        // screen alive; building the helper does not open the file yet.
        helper = new OpenHelper(context.getApplicationContext());
        // Each DAO only stores this session while the session is still being constructed; none
        // touches the database until one of its methods is called.
        uploadVideoDao = new UploadVideoDao(this);
        draftBoxDao = new DraftBoxDao(this);
        groupInfoDao = new GroupInfoDao(this);
        groupMemberInfoDao = new GroupMemberInfoDao(this);
        messageHistoryDao = new MessageHistoryDao(this);
        myMessageDao = new MyMessageDao(this);
        myFriendDao = new MyFriendDao(this);
        searchHistoryDao = new SearchHistoryDao(this);
    }

    /**
     * Package-private, so only the DAOs reach the raw database. The helper caches the open
     * connection, so after the first call, which may create or upgrade the file, the same database
     * is returned.
     */
    SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public UploadVideoDao getUploadVideoDao() {
        return uploadVideoDao;
    }

    public DraftBoxDao getDraftBoxDao() {
        return draftBoxDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMemberInfoDao getGroupMemberInfoDao() {
        return groupMemberInfoDao;
    }

    public MessageHistoryDao getMessageHistoryDao() {
        return messageHistoryDao;
    }

    public MyMessageDao getMyMessageDao() {
        return myMessageDao;
    }

    public MyFriendDao getMyFriendDao() {
        return myFriendDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    /**
     * Creates the tables; the data is a local copy only, so a new version starts them afresh.
     */
    private static final class OpenHelper extends SQLiteOpenHelper {

        /**
         * Each entry is the table name, one space, then the column list. onCreate prefixes CREATE
         * TABLE, and onUpgrade takes the text before the first space as the name, so "upload_video
         * (_id ..." drops upload_video. Flag columns are INTEGER NOT NULL DEFAULT 0 and are read
         * back as true for any non-zero value.
         */
        private static final String[] TABLES = {
                "upload_video (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, cover TEXT, video_id TEXT,"
                        + " duration_time TEXT, visible INTEGER NOT NULL DEFAULT 0, location TEXT, longitude TEXT,"
                        + " latitude TEXT, status INTEGER NOT NULL DEFAULT 0, progress INTEGER NOT NULL DEFAULT 0)",
                "draft_box (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, video_path TEXT, cover TEXT,"
                        + " title TEXT, update_time INTEGER NOT NULL DEFAULT 0, visible INTEGER NOT NULL DEFAULT 0,"
                        + " location TEXT, longitude REAL, latitude REAL)",
                "group_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, group_id TEXT, group_name TEXT,"
                        + " avatar TEXT, is_disturb INTEGER NOT NULL DEFAULT 0)",
                "group_member_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, member_id TEXT,"
                        + " nick TEXT, avatar TEXT, cheaked INTEGER NOT NULL DEFAULT 0)",
                "message_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, from_id TEXT, object_id TEXT,"
                        + " msg_content TEXT, msg_type INTEGER NOT NULL DEFAULT 0, msg_status INTEGER NOT NULL DEFAULT 0,"
                        + " chat_type INTEGER NOT NULL DEFAULT 0, sys_type INTEGER NOT NULL DEFAULT 0, face TEXT,"
                        + " send_time INTEGER NOT NULL DEFAULT 0)",
                "my_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, object_id TEXT,"
                        + " latest_time INTEGER NOT NULL DEFAULT 0, msg_type INTEGER NOT NULL DEFAULT 0,"
                        + " chat_type INTEGER NOT NULL DEFAULT 0, msg_content TEXT, msg_id TEXT,"
                        + " msg_status INTEGER NOT NULL DEFAULT 0, is_top INTEGER NOT NULL DEFAULT 0,"
                        + " is_disturb INTEGER NOT NULL DEFAULT 0, chat_name TEXT, chat_face TEXT,"
                        + " unread_msg_count INTEGER NOT NULL DEFAULT 0, sys_type INTEGER NOT NULL DEFAULT 0,"
                        + " friend_info_id INTEGER)",
                "my_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, friend_id TEXT, nick TEXT,"
                        + " avatar TEXT, initials TEXT, attention_status INTEGER NOT NULL DEFAULT 0)",
                "search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, user_id TEXT,"
                        + " creat_time INTEGER NOT NULL DEFAULT 0)"
        };

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                db.execSQL("CREATE TABLE " + table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not consulted: every upgrade, from any version,
            // discards all rows instead of migrating them, then rebuilds the tables from the
            // current list.
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
            }
            onCreate(db);
        }
    }
}
