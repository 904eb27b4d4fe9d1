/*
 * The reply has two nested parts: a page of videos (total plus list), and recommended users
 * wrapped as content items that each hold a data object. Every getter returns its field as stored,
 * so any level can be null, and callers must check before walking videoPage, its list,
 * recommendUser, its content or each item's data. Counts such as praiseNum, commentNum, watchNum,
 * fansNum and opusNum are Strings, so they must be parsed before any arithmetic.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommenda/attentDynamic: videos of followed users, and recommended users.
 */
public class AttentionResult {
    private VideoPageBean videoPage;
    private RecommendUserBean recommendUser;

    public VideoPageBean getVideoPage() {
        return videoPage;
    }

    public RecommendUserBean getRecommendUser() {
        return recommendUser;
    }

    public static class VideoPageBean {
        /**
         * total is a primitive int and reads 0 when unfilled, while list stays null in that case.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * vid, mediaId and uid are kept as separate String ids. Nothing here relates one to
             * another.
             */
            private String vid;
            private String mediaId;
            private String uid;
            private String userName;
            private String headImage;
            private String title;
            private String staticCover;
            private String recordGrade;
            /**
             * Like the other counts in this bean, praiseNum is text; for example "12" must be
             * parsed to add one to it.
             */
            private String praiseNum;
            private String commentNum;
            private String watchNum;
            private String fansNum;

            public String getVid() {
                return vid;
            }

            public String getMediaId() {
                return mediaId;
            }

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getTitle() {
                return title;
            }

            public String getStaticCover() {
                return staticCover;
            }

            public String getRecordGrade() {
                return recordGrade;
            }

            public String getPraiseNum() {
                return praiseNum;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public String getWatchNum() {
                return watchNum;
            }

            public String getFansNum() {
                return fansNum;
            }
        }
    }

    public static class RecommendUserBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            /**
             * Each content item wraps its user in data, so reading a uid takes
             * getContent().get(i).getData().getUid(), and each step can be null.
             */
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String uid;
                private String nickName;
                private String headImage;
                /**
                 * attention is the only field in this reply with a setter, so this object's follow
                 * state can be changed in place while the rest of the reply stays as received.
                 */
                private String attention;
                private String opusNum;
                private String fansNum;

                public String getUid() {
                    return uid;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getAttention() {
                    return attention;
                }

                public void setAttention(String attention) {
                    this.attention = attention;
                }

                public String getOpusNum() {
                    return opusNum;
                }

                public String getFansNum() {
                    return fansNum;
                }
            }
        }
    }
}
