package com.download.library;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * The downloads this process runs, by tag (the url they fetch), so that one can be stopped from
 * its notification.
 */
public final class DownloadImpl {

    /**
     * One instance per process, made when the class loads.
     */
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    private DownloadImpl() {
    }

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a running download under its tag until it is cancelled.
     */
    void track(String tag, Future<?> task) {
        // A later download under the same tag replaces this entry, and only the latest one can be
        // cancelled by tag.
        tasks.put(tag, task);
    }

    /**
     * Stops the download with this tag; false when none runs under it.
     */
    public boolean cancel(String tag) {
        // Removing before cancelling makes a second cancel of the same tag return false. A null
        // tag never reaches the map, which rejects null keys.
        Future<?> task = tag == null ? null : tasks.remove(tag);
        if (task == null) {
            return false;
        }
        // True interrupts the download's thread if it is already running.
        task.cancel(true);
        return true;
    }
}
