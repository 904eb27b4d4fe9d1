/*
 * Serializable record of one download, passed whole through intent extras to and from
 * DownloadService; length and finished are filled in as the download runs.
 */
package com.lormezo.college.service;

import java.io.Serializable;

/**
 * A file to download: id, source url, file name, length in bytes and progress in percent.
 */
public class FileInfo implements Serializable {

    private int id;
    private String url;
    private String fileName;
    /**
     * Set by DownloadService from the response's content length, so it can be -1.
     */
    private int length;
    /**
     * Percent from 0 to 100; DownloadService sets it to 100 once the file is complete.
     */
    private int finished;

    public FileInfo() {
    }

    public FileInfo(int id, String url, String fileName, int length, int finished) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
