/*
 * A plain holder for one group row and its member list, with getters and setters only. The member
 * list starts as an empty ArrayList, so getGroupMemberInfos returns a usable list until
 * setGroupMemberInfos is passed null.
 */
package com.lormezo.college.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group of the user (local database row) with its members.
 */
public class GroupInfo {
    private Long id;
    private String userId;
    private String groupId;
    private String groupName;
    private String avatar;
    private boolean isDisturb;
    /**
     * The getter hands out this same list, not a copy, so a caller that adds to or clears it
     * changes this group's members.
     */
    private List<GroupMemberInfo> groupMemberInfos = new ArrayList<>();

    public GroupInfo() {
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The accessors keep the field name after get/set (getIsDisturb/setIsDisturb) rather than the
     * usual is-prefix form.
     */
    public boolean getIsDisturb() {
        return isDisturb;
    }

    public void setIsDisturb(boolean isDisturb) {
        this.isDisturb = isDisturb;
    }

    public List<GroupMemberInfo> getGroupMemberInfos() {
        return groupMemberInfos;
    }

    /**
     * Only the reference is replaced. Passing null makes getGroupMemberInfos return null
     * afterwards.
     */
    public void setGroupMemberInfos(List<GroupMemberInfo> groupMemberInfos) {
        this.groupMemberInfos = groupMemberInfos;
    }
}
