/*
 * One chat row that holds a type, message text, a keyword and a long time. The constructor sets
 * all of them once, and there are no setters.
 */
package com.lormezo.college.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the assistant chat; itemType 0 is the user's question, 3 the assistant's reply.
 */
public class IntelligentMessage implements MultiItemEntity {
    /**
     * getItemType returns this value, which lets a multi-type adapter from com.chad.library choose
     * a row layout for each value.
     */
    private int itemType;
    private String msgContent;
    private String keyword;
    private long time;

    public IntelligentMessage(int itemType, String msgContent, String keyword, long time) {
        this.itemType = itemType;
        this.msgContent = msgContent;
        this.keyword = keyword;
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTime() {
        return time;
    }
}
