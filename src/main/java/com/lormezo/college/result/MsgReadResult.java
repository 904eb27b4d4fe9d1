/*
 * Holds the message list for one message type. Its getters turn a missing list into an empty one
 * and missing strings into empty strings.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of message/queryMessageList: the messages of one type (status "0" = unread).
 */
public class MsgReadResult {
    private List<ListMessagesBean> listMessages;

    /**
     * A null list yields a new empty ArrayList on each call, so items added to that returned list
     * are lost; only a list that came from the reply is shared between calls.
     */
    public List<ListMessagesBean> getListMessages() {
        return listMessages == null ? new ArrayList<ListMessagesBean>() : listMessages;
    }

    public static class ListMessagesBean {
        private String messageId;
        private String messageContent;
        private String messageTime;
        private String status;

        public String getMessageContent() {
            return messageContent == null ? "" : messageContent;
        }

        public String getMessageTime() {
            return messageTime == null ? "" : messageTime;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }
    }
}
