/*
 * A plain holder for one keyword row, with an empty and an all-fields constructor plus getters and
 * setters. creatTime is a primitive long, so a row built with the empty constructor reads 0 until
 * setCreatTime is called. The accessors keep the field's spelling.
 */
package com.lormezo.college.model;

/**
 * One saved search keyword of a user (local database row).
 */
public class SearchHistory {
    private Long id;
    private String content;
    private String userId;
    private long creatTime;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String content, String userId, long creatTime) {
        this.id = id;
        this.content = content;
        this.userId = userId;
        this.creatTime = creatTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }
}
