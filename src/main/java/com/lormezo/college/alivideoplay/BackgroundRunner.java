package com.lormezo.college.alivideoplay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs (such as copying resources) one after another on a background thread.
 */
public class BackgroundRunner {

    /**
     * One thread runs jobs in the order given, never two at once. As a daemon, it does not keep
     * the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static void runInBackground(Runnable job) {
        EXECUTOR.execute(job);
    }
}
