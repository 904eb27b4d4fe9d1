/*
 * A plain holder for one upload, with getters and setters and no logic. Nothing here checks that
 * progress stays within 0-100 or that visible is 0 or 1, so callers must keep those ranges. Unlike
 * DraftBox, longitude and latitude are Strings here, and durationTime is also a String rather than
 * a number.
 */
package com.lormezo.college.model;

/**
 * A short video being uploaded (local database row): what will be published with it (title,
 * cover, duration, visibility 1 public / 0 private, place) and how far it has got (status,
 * progress 0-100).
 */
public class UploadVideo {
    private Long id;
    private String title;
    private String cover;
    /**
     * videoId is a String that is null until set. It is separate from the boxed row id above.
     */
    private String videoId;
    private String durationTime;
    private int visible;
    private String location;
    private String longitude;
    private String latitude;
    /**
     * status and progress are primitive ints, so both start at 0 with the empty constructor.
     */
    private int status;
    private int progress;

    public UploadVideo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
