// Stand-in for AgentWeb 4.x (com.just.agentweb), not served here: the WebView's download listener.
// A download the page starts is offered to the DownloadListener, then fetched over HTTP on a
// background thread into the app's files ("Download" folder), reporting progress and the result on
// the main thread. Page permissions go through the PermissionInterceptor, which may refuse them.
package com.just.agentweb.download;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads with one plain HTTP GET on a new thread for each download, applying only the Extra's
 * timeouts and headers. breakPointDownload, parallelDownload, enableIndicator, autoOpen and
 * forceDownload are never read, so nothing is resumed, no notification is shown and no file is
 * opened, as AgentWeb would do. The webView given to create is ignored.
 */
public class DefaultDownloadImpl implements android.webkit.DownloadListener {
    private final Activity activity;
    private final DownloadListener listener;
    private final PermissionInterceptor permissionInterceptor;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DefaultDownloadImpl(Activity activity, DownloadListener listener, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
        this.listener = listener;
        this.permissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListener downloadListener,
                                             PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, downloadListener, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (permissionInterceptor != null
                && permissionInterceptor.intercept(url, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, "download")) {
            return;
        }
        final Extra extra = new Extra();
        if (listener != null && listener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
            return;
        }
        final File dir = new File(activity.getFilesDir(), "Download");
        final File file = new File(dir, URLUtil.guessFileName(url, contentDisposition, mimetype));
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file, extra);
            }
        }, "agentweb-download").start();
    }

    private void download(final String url, final File file, final Extra extra) {
        final long start = SystemClock.elapsedRealtime();
        Throwable error = null;
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(extra.connectTimeOut);
            connection.setReadTimeout(extra.blockMaxTime);
            for (Map.Entry<String, String> header : extra.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            final long length = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long loaded = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    final long done = loaded;
                    if (listener != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(url, done, length, SystemClock.elapsedRealtime() - start);
                            }
                        });
                    }
                    if (SystemClock.elapsedRealtime() - start > extra.downloadTimeOut) {
                        throw new java.io.IOException("download timed out");
                    }
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
        } catch (Throwable t) {
            error = t;
            file.delete();
        }
        final Throwable result = error;
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // The boolean returned by onResult is dropped here.
                    listener.onResult(result, result == null ? Uri.fromFile(file) : null, url, extra);
                }
            });
        }
    }
}
