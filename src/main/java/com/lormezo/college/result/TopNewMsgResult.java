package com.lormezo.college.result;

/**
 * Reply of messagea/queryFansNumber: unread counts of the message tiles.
 */
public class TopNewMsgResult {
    /**
     * One count per message tile. A tile missing from the reply reads 0.
     */
    private int fans;
    private int knowledge;
    private int praise;
    private int comment;

    public int getFans() {
        return fans;
    }

    public int getKnowledge() {
        return knowledge;
    }

    public int getPraise() {
        return praise;
    }

    public int getComment() {
        return comment;
    }
}
