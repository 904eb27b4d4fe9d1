// Stand-in for AgentWeb 4.x (com.just.agentweb), not served here: told when a download of a page
// starts, progresses and ends. Returning true from onStart or onResult means the app handles it.
package com.just.agentweb.download;

import android.net.Uri;

public class DownloadListener {
    /** Before the download; the extra may be changed here. True stops AgentWeb's download. */
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
        return false;
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    /** After the download; throwable is null on success and path is the file written. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
