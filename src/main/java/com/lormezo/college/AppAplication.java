package com.lormezo.college;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.doris.sample.greendao.DaoSession;
import com.lormezo.college.service.ChatService;
import com.lormezo.college.service.DownloadService;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * The application: sets up the key-value store and the download folder, and keeps the upload
 * service (ChatService) bound for the screens that publish videos.
 */
public class AppAplication extends Application {

    private static AppAplication instance;

    private DaoSession daoSession;
    private ChatService chatService;

    private final ServiceConnection chatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of another type leaves chatService null.
            if (service instanceof ChatService.ChatBinder) {
                chatService = ((ChatService.ChatBinder) service).getChatService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service's process goes away. With BIND_AUTO_CREATE the system
            // reconnects once the service is restarted.
            chatService = null;
        }
    };

    public static AppAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        instance = this;
        // MMKV must be initialized before any MMKV instance is used.
        MMKV.initialize(this);
        File dir = getExternalFilesDir(null);
        // The external files folder is null when shared storage is unavailable, so internal
        // storage is used instead. The path ends with a separator.
        DownloadService.DownloadPath = new File(dir != null ? dir : getFilesDir(), "download") + File.separator;
        // Binding is asynchronous: chatService stays null until onServiceConnected runs.
        bindService(new Intent(this, ChatService.class), chatConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The local database session, opened on first use.
     */
    public synchronized DaoSession getDaoSession() {
        // Synchronized, so concurrent first calls open a single session.
        if (daoSession == null) {
            daoSession = new DaoSession(this);
        }
        return daoSession;
    }

    /**
     * The bound upload service; null until the binding is made.
     */
    public ChatService getChatService() {
        return chatService;
    }
}
