/*
 * Holds one row per message type. Its getters replace a missing list with an empty one and missing
 * strings with empty strings, so a caller can walk the rows and show each field without null
 * checks.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of message/queryMessageNumber: one row per message type with its latest message and unread
 * count.
 */
public class MsgResult {
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        // On null this builds a fresh empty list on each call, so anything added to it is not kept
        // in the object.
        return message == null ? new ArrayList<MessageBean>() : message;
    }

    public static class MessageBean {
        private String messageTypeId;
        private String messageTypeName;
        private String messageTypePath;
        private String messageContent;
        private String messageTime;
        /**
         * Primitive int, so an omitted count reads as 0, the same as a type with nothing unread.
         */
        private int messageNumber;

        public String getMessageTypeId() {
            return messageTypeId == null ? "" : messageTypeId;
        }

        public String getMessageTypeName() {
            return messageTypeName == null ? "" : messageTypeName;
        }

        public String getMessageTypePath() {
            return messageTypePath == null ? "" : messageTypePath;
        }

        public String getMessageContent() {
            return messageContent == null ? "" : messageContent;
        }

        public String getMessageTime() {
            return messageTime == null ? "" : messageTime;
        }

        public int getMessageNumber() {
            return messageNumber;
        }
    }
}
