/*
 * Maps a page of short-video search results as resultData with a total count and a content list.
 * Each entry holds an id and a DataBean with video and author fields. Unlike the user search
 * reply, this reply has no setters, so entries stay as loaded.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/searchByType for short videos.
 */
public class SearchWorkResult {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private int totalElements;
        private List<ContentBean> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String id;
            private DataBean data;

            public String getId() {
                return id;
            }

            public DataBean getData() {
                return data;
            }

            /**
             * All seven fields are Strings read through plain getters, praiseNum included, so any
             * absent value comes back as null.
             */
            public static class DataBean {
                private String vid;
                private String uid;
                private String title;
                private String userName;
                /**
                 * The author image here is teacherHeadImage; this bean has no headImage field.
                 */
                private String teacherHeadImage;
                private String staticCover;
                private String praiseNum;

                public String getVid() {
                    return vid;
                }

                public String getUid() {
                    return uid;
                }

                public String getTitle() {
                    return title;
                }

                public String getUserName() {
                    return userName;
                }

                public String getTeacherHeadImage() {
                    return teacherHeadImage;
                }

                public String getStaticCover() {
                    return staticCover;
                }

                public String getPraiseNum() {
                    return praiseNum;
                }
            }
        }
    }
}
