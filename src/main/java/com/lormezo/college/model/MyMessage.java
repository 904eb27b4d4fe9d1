/*
 * Holds one conversation row: the latest message's content, type, status and time; how the
 * conversation is shown (name, face, pinned, muted, unread count); and an optional link to the
 * contact. The full constructor fills every field except friendInfo, which is attached afterwards
 * through setFriendInfo. latestTime, msgId, isTop, chatName, chatFace, unreadMsgCount and
 * friendInfoId have getters but no setters. Those fields can only get values through that
 * constructor, and after the empty constructor they stay at null, 0 or false.
 */
package com.lormezo.college.model;

/**
 * One conversation row of the message list (local database row). chatType: 1 group, 2 single,
 * 3 assistant, 4 system, 5 notice.
 */
public class MyMessage {
    private Long id;
    private String userId;
    private String objectId;
    private long latestTime;
    private int msgType;
    private int chatType;
    private String msgContent;
    private String msgId;
    private int msgStatus;
    private boolean isTop;
    private boolean isDisturb;
    private String chatName;
    private String chatFace;
    /**
     * The count has no setter, so an object made with the empty constructor always reports 0
     * unread messages.
     */
    private int unreadMsgCount;
    private int sysType;
    /**
     * friendInfoId holds the contact's id while friendInfo holds the contact object. Nothing here
     * keeps the two in step, so setting one leaves the other as it was.
     */
    private Long friendInfoId;
    /**
     * Neither constructor sets this field, so it stays null until setFriendInfo is called.
     */
    private MyFriend friendInfo;

    public MyMessage() {
    }

    /**
     * The parameter order must be matched exactly. Many neighbours share a type (three Strings
     * from msgContent onward, the booleans isTop then isDisturb, the Strings chatName then
     * chatFace, and the ints msgType then chatType), so a swap compiles but stores values in the
     * wrong fields.
     */
    public MyMessage(Long id, String userId, String objectId, long latestTime, int msgType, int chatType,
                     String msgContent, String msgId, int msgStatus, boolean isTop, boolean isDisturb,
                     String chatName, String chatFace, int unreadMsgCount, int sysType, Long friendInfoId) {
        this.id = id;
        this.userId = userId;
        this.objectId = objectId;
        this.latestTime = latestTime;
        this.msgType = msgType;
        this.chatType = chatType;
        this.msgContent = msgContent;
        this.msgId = msgId;
        this.msgStatus = msgStatus;
        this.isTop = isTop;
        this.isDisturb = isDisturb;
        this.chatName = chatName;
        this.chatFace = chatFace;
        this.unreadMsgCount = unreadMsgCount;
        this.sysType = sysType;
        this.friendInfoId = friendInfoId;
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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public boolean getIsDisturb() {
        return isDisturb;
    }

    public void setIsDisturb(boolean isDisturb) {
        this.isDisturb = isDisturb;
    }

    public String getChatName() {
        return chatName;
    }

    public String getChatFace() {
        return chatFace;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public Long getFriendInfoId() {
        return friendInfoId;
    }

    public MyFriend getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(MyFriend friendInfo) {
        this.friendInfo = friendInfo;
    }
}
