/*
 * Pairs a cover with a video URL. The constructor stores its arguments as given, null included,
 * while the setters store "" for null; both getters return "" for null, so readers never see null
 * either way.
 */
package com.lormezo.college.result;

public class VideoBean {
    String cover;
    String videoUrl;

    public VideoBean(String cover, String videoUrl) {
        this.cover = cover;
        this.videoUrl = videoUrl;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover == null ? "" : cover;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl == null ? "" : videoUrl;
    }
}
