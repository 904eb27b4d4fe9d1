/*
 * Holds one beat of a knowledge item together with the item's and teacher's data, pricing and
 * purchase state, counts, a list of the item's other beats and a page of its first comments.
 * Values are strings or nested objects with no setters, apart from buyStatus and praise. Those two
 * can be set, so a purchase or a praise can be recorded on a loaded object. Getters return null
 * for absent fields, and nested lists need null checks before they are read.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/beatInfo: one section (beat) of a knowledge item with its other sections and first comments.
 */
public class LoreDetailResult {
    /**
     * kid and bid together identify this beat; each entry in otherBeats carries its own kid and
     * bid pair.
     */
    private String kid;
    private String bid;
    private String uid;
    private String title;
    private String chapterName;
    private String type;
    private String typeName;
    private String introduction;
    private String knowledgeIntroduce;
    private String lateralCover;
    private String verticalCover;
    private String teacherName;
    private String teacherHeadImage;
    private String teacherIntroduce;
    private String starLevel;
    /**
     * Price, charge and buyStatus are all strings, so any test on them needs parsing or exact
     * string matching.
     */
    private String price;
    private String charge;
    /**
     * Can be set so the buy state changes in place; LoreResourseResult has fields of the same
     * names, but they are separate objects and are not kept in step.
     */
    private String buyStatus;
    private String recommend;
    /**
     * Can be set like buyStatus, and any string written here is stored unchecked.
     */
    private String praise;
    private String duration;
    private String watchNum;
    private String commentNum;
    /**
     * Null when the reply omits it, so check it before iterating.
     */
    private List<OtherBeatsBean> otherBeats;
    /**
     * Holds only a list, with no total or page numbers, unlike HomeCommentResult.
     */
    private CommentPageBean commentPage;

    public String getKid() {
        return kid;
    }

    public String getBid() {
        return bid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getKnowledgeIntroduce() {
        return knowledgeIntroduce;
    }

    public String getLateralCover() {
        return lateralCover;
    }

    public String getVerticalCover() {
        return verticalCover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherHeadImage() {
        return teacherHeadImage;
    }

    public String getTeacherIntroduce() {
        return teacherIntroduce;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getPrice() {
        return price;
    }

    public String getCharge() {
        return charge;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getDuration() {
        return duration;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<OtherBeatsBean> getOtherBeats() {
        return otherBeats;
    }

    public CommentPageBean getCommentPage() {
        return commentPage;
    }

    /**
     * A sibling beat with fewer fields: no price, teacher or buy data.
     */
    public static class OtherBeatsBean {
        private String kid;
        private String bid;
        private String title;
        private String introduction;
        private String verticalCover;
        private String starLevel;
        private String commentNum;

        public String getKid() {
            return kid;
        }

        public String getBid() {
            return bid;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getVerticalCover() {
            return verticalCover;
        }

        public String getStarLevel() {
            return starLevel;
        }

        public String getCommentNum() {
            return commentNum;
        }
    }

    public static class CommentPageBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A comment reduced to the author's name, head image, text and time, with no ids or praise
         * data.
         */
        public static class ListBean {
            private String userName;
            private String headImage;
            private String content;
            private String createTime;

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
