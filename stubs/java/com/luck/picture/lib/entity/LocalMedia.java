// Stands in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one chosen picture or video.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    /**
     * There is no setter here, so it stays null; PictureSelector's LocalMedia has one.
     */
    private String compressPath;
    private long duration;
    private int mimeType;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Path of the compressed copy, or null when none was made. */
    public String getCompressPath() {
        return compressPath;
    }

    public long getDuration() {
        return duration;
    }
}
