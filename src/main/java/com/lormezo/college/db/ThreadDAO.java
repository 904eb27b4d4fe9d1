package com.lormezo.college.db;

import com.lormezo.college.service.ThreadInfo;

import java.util.List;

/**
 * Persists per-thread download progress keyed by file url and thread id, so an interrupted
 * download can resume from each thread's completed size.
 */
public interface ThreadDAO {
    /**
     * 插入线程信息
     * @param threadInfo
     */
    public void insertThread(ThreadInfo threadInfo);

    /**
     * 删除线程信息
     * @param url
     */
    public void deleteThread(String url);

    /**
     * 更新线程信息
     * @param url
     * @param threadId
     * @param compeleteSize
     */
    public void updateThread(String url,int threadId,int compeleteSize);
    /*
    查询文件的线程信息
     */
    public List<ThreadInfo> queryThreads(String url);

    /**
     * 判断线程是否存在
     * @param url
     * @param threadId
     */
    public boolean isExists(String url,int threadId);

}
