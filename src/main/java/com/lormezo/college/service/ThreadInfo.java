package com.lormezo.college.service;

/**
 * The progress of one download thread: the file url, the thread id and the bytes it has done.
 */
public class ThreadInfo {

    private String url;
    private int threadId;
    /**
     * A count of bytes, unlike FileInfo.finished, which is a percent. It is set only through the
     * constructor.
     */
    private int compeleteSize;

    public ThreadInfo(String url, int threadId, int compeleteSize) {
        this.url = url;
        this.threadId = threadId;
        this.compeleteSize = compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
