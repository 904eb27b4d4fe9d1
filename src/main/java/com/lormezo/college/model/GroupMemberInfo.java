/*
 * A plain holder for one group member, linked to its group by groupId, with getters and setters
 * and no logic.
 */
package com.lormezo.college.model;

/**
 * A member of a chat group (local database row); cheaked marks it as picked in the edit list.
 */
public class GroupMemberInfo {
    private Long id;
    private String groupId;
    private String memberId;
    private String nick;
    private String avatar;
    /**
     * This defaults to false, so a newly built member starts unpicked. The accessors keep the
     * field's spelling (getCheaked/setCheaked), so code that calls them must use the same
     * spelling.
     */
    private boolean cheaked;

    public GroupMemberInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public boolean getCheaked() {
        return cheaked;
    }

    public void setCheaked(boolean cheaked) {
        this.cheaked = cheaked;
    }
}
