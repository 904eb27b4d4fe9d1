/*
 * Fetches one file per start command on a new thread, streaming the HTTP response into
 * DownloadPath and broadcasting its progress. Every worker shares the volatile stopped flag:
 * onStartCommand clears it before spawning a worker, a stop command or onDestroy sets it, and each
 * worker checks it after every read. Each worker ends by disconnecting and calling stopSelf,
 * whether it finished, was stopped or failed.
 */
package com.lormezo.college.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the FileInfo sent with ACTION_START into DownloadPath, broadcasting ACTION_START,
 * ACTION_UPDATE (extras "id" and "finished" in percent) and ACTION_FINISHED (extra "fileInfo");
 * ACTION_STOP ends the running download.
 */
public class DownloadService extends Service {

    /**
     * The download folder, ending with a separator; set when the application starts.
     */
    public static String DownloadPath;

    /**
     * Written on the main thread and read by the worker thread, hence volatile.
     */
    private volatile boolean stopped;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if ("ACTION_START".equals(intent.getAction())) {
            final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            // Cleared first so that an earlier stop request does not cancel this new download.
            stopped = false;
            Intent start = new Intent("ACTION_START");
            start.putExtra("fileInfo", fileInfo);
            sendBroadcast(start);
            new Thread(() -> download(fileInfo)).start();
        } else if ("ACTION_STOP".equals(intent.getAction())) {
            stopped = true;
        }
        return START_NOT_STICKY;
    }

    private void download(FileInfo fileInfo) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            // -1 when the server sends no length; the percent then stays 0 until the end.
            int length = connection.getContentLength();
            fileInfo.setLength(length);
            File dir = new File(DownloadPath);
            dir.mkdirs();
            // Starts at -1 so the first chunk always sends an update, even at 0 percent.
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileInfo.getFileName()))) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A stop drops the chunk just read and returns without ACTION_FINISHED,
                    // leaving a partial file; the finally block still runs.
                    if (stopped) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // done is a long, so done * 100 cannot overflow. For example, 8192 of 1000000
                    // bytes gives 0, and 500000 gives 50.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        Intent update = new Intent("ACTION_UPDATE");
                        update.putExtra("id", fileInfo.getId());
                        update.putExtra("finished", percent);
                        sendBroadcast(update);
                    }
                }
            }
            fileInfo.setFinished(100);
            Intent finished = new Intent("ACTION_FINISHED");
            finished.putExtra("fileInfo", fileInfo);
            sendBroadcast(finished);
        } catch (IOException e) {
            // A failed download leaves the update dialog waiting; the user can try again later.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
