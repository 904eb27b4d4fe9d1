// Stand-in for AgentWeb 4.x (com.just.agentweb), not served here: how one download is made.
package com.just.agentweb.download;

import java.util.HashMap;
import java.util.Map;

public class Extra {
    /**
     * This stub's download reads only the timeouts and headers; AgentWeb also acts on the switches
     * below.
     */
    boolean breakPointDownload = true;
    int connectTimeOut = 10 * 1000;
    int blockMaxTime = 10 * 60 * 1000;
    long downloadTimeOut = Long.MAX_VALUE;
    boolean parallelDownload = true;
    boolean enableIndicator = true;
    final Map<String, String> headers = new HashMap<>();
    boolean autoOpen = false;
    boolean forceDownload = false;

    public Extra setBreakPointDownload(boolean breakPointDownload) {
        this.breakPointDownload = breakPointDownload;
        return this;
    }

    public Extra setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    /** Longest time (ms) a read may block. */
    public Extra setBlockMaxTime(int blockMaxTime) {
        this.blockMaxTime = blockMaxTime;
        return this;
    }

    public Extra setDownloadTimeOut(long downloadTimeOut) {
        this.downloadTimeOut = downloadTimeOut;
        return this;
    }

    public Extra setParallelDownload(boolean parallelDownload) {
        this.parallelDownload = parallelDownload;
        return this;
    }

    /** Whether the download shows its progress in a notification. */
    public Extra setEnableIndicator(boolean enableIndicator) {
        this.enableIndicator = enableIndicator;
        return this;
    }

    public Extra addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Whether the file is opened when the download ends. */
    public Extra setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    /** Whether the download starts without asking the user. */
    public Extra setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }
}
