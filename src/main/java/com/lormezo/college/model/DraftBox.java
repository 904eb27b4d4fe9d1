/*
 * A plain holder for one draft row, with an empty constructor, an all-fields constructor and
 * getter/setter pairs, and no logic or checks of its own. The id, longitude and latitude are boxed
 * types and so can be null. The updateTime and visible fields are primitives, so after the empty
 * constructor they read 0, and a visible of 0 means private.
 */
package com.lormezo.college.model;

/**
 * A video saved to the user's draft box (local database row): the copied video file, its title,
 * visibility (1 public, 0 private) and place, and the time value stored with it.
 */
public class DraftBox {
    /**
     * The id is a boxed Long, so unlike a primitive it can be null.
     */
    private Long id;
    private String userId;
    private String videoPath;
    private String cover;
    private String title;
    /**
     * updateTime has a getter but no setter, so only the full constructor can give it a value;
     * after the empty constructor it stays 0.
     */
    private long updateTime;
    private int visible;
    private String location;
    private Double longitude;
    private Double latitude;

    public DraftBox() {
    }

    /**
     * Arguments are stored field by field in declaration order. Several neighbouring parameters
     * share a type (userId, videoPath, cover and title are all Strings, and longitude and latitude
     * are both Doubles), so swapping two of them still compiles but fills the wrong fields.
     */
    public DraftBox(Long id, String userId, String videoPath, String cover, String title, long updateTime,
                    int visible, String location, Double longitude, Double latitude) {
        this.id = id;
        this.userId = userId;
        this.videoPath = videoPath;
        this.cover = cover;
        this.title = title;
        this.updateTime = updateTime;
        this.visible = visible;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdateTime() {
        return updateTime;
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
