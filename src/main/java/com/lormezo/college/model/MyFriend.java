/*
 * A plain holder for one contact, tied to the owning user by userId and to the contact by
 * friendId, with getters and setters and no logic.
 */
package com.lormezo.college.model;

/**
 * A contact of the user (local database row); initials group the contact list A-Z.
 */
public class MyFriend {
    private Long id;
    private String userId;
    private String friendId;
    private String nick;
    private String avatar;
    /**
     * The initials are stored as given and nothing here derives them from nick. Whoever fills the
     * row must set them, or the contact has no letter to be grouped under.
     */
    private String initials;
    /**
     * attentionStatus is a primitive int, so it reads 0 until set.
     */
    private int attentionStatus;

    public MyFriend() {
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

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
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

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
