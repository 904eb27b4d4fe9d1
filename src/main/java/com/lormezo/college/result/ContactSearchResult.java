/*
 * A plain holder for one search row that can stand for either a friend or a group, told apart only
 * by isGroup. It has getters and setters and no logic. isGroup defaults to 0, meaning not a group,
 * when it is not set.
 */
package com.lormezo.college.result;

/**
 * One row of the contact search list (a friend or a group); isGroup is 1 for a group.
 */
public class ContactSearchResult {
    private Long id;
    private String objectId;
    private String nick;
    private String avatar;
    /**
     * isGroup is an int flag rather than a boolean, so a check should compare it with 1.
     */
    private int isGroup;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }
}
