package com.lormezo.college.result;

/**
 * Reply of messagea/smartCustSer: the assistant's answer to a question.
 */
public class QuestionResult {
    private String answer;
    /**
     * 0 when the reply omits it. No unit is given here.
     */
    private long createTime;

    public String getAnswer() {
        return answer;
    }

    public long getCreateTime() {
        return createTime;
    }
}
