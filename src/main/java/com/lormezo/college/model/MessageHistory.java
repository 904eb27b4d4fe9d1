/*
 * Holds one chat message with getters and setters. getItemType hands msgType to the multi-type
 * list adapter, so the value stored in msgType alone decides which row layout the message gets.
 * Nothing here checks that msgType, msgStatus, chatType or sysType hold one of the listed codes.
 */
package com.lormezo.college.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat message (local database row). msgType is the row type of the chat list:
 * 0 sent text, 1 sent image, 2 system, 3 received text, 4 received image.
 * msgStatus: 0 sent, 1 failed, 2 sending, 3 failed.
 */
public class MessageHistory implements MultiItemEntity {
    private Long id;
    private String userId;
    private String fromId;
    private String objectId;
    private String msgContent;
    /**
     * The field defaults to 0, the sent-text type, when the empty constructor is used.
     */
    private int msgType;
    /**
     * The field also defaults to 0, which is the sent status. A message built with the empty
     * constructor therefore reads as sent until setMsgStatus changes it, for example to 2 while it
     * is still sending.
     */
    private int msgStatus;
    private int chatType;
    private int sysType;
    private String face;
    /**
     * sendTime is a primitive long, so it reads 0 until set and is never null.
     */
    private long sendTime;

    public MessageHistory() {
    }

    /**
     * Returns msgType unchanged, so calling setMsgType also changes the layout the adapter picks
     * for this row. For example, a value of 4 selects the received-image row.
     */
    @Override
    public int getItemType() {
        return msgType;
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

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getSysType() {
        return sysType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
