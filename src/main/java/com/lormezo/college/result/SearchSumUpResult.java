/*
 * Maps the combined search reply as two pages: userPage holds matching users, and videoPage holds
 * videos and knowledge items in one mixed list. User entries reuse the field set of
 * SearchUserResult's user data and add an id. Mixed entries implement MultiItemEntity, so the
 * BaseRecyclerViewAdapterHelper multi-type adapters can pick a row layout from each entry's
 * numeric type. DataBeanX carries the fields of both kinds in one class.
 */
package com.lormezo.college.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of recommendca/searchComprehensive: matching users and matching videos or knowledge items.
 */
public class SearchSumUpResult {
    private UserPageBean userPage;
    private VideoPageBean videoPage;

    public UserPageBean getUserPage() {
        return userPage;
    }

    public VideoPageBean getVideoPage() {
        return videoPage;
    }

    /**
     * Has no total count, unlike VideoPageBean, and exposes only the content list.
     */
    public static class UserPageBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            /**
             * Inherits uid, nickName, headImage, fansNum and attention with its setter from
             * SearchUserResult's DataBean, and adds the hit id.
             */
            public static class DataBean extends SearchUserResult.ResultDataBean.ContentBean.DataBean {
                private String id;

                public String getId() {
                    return id;
                }
            }
        }
    }

    public static class VideoPageBean {
        /**
         * Count reported by the reply, held separately from the size of content.
         */
        private int totalElements;
        private List<ContentBeanX> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<ContentBeanX> getContent() {
            return content;
        }

        /**
         * type 1 is a video, 5 a knowledge item; it is also the row type.
         */
        public static class ContentBeanX implements MultiItemEntity {
            private String id;
            private String type;
            /**
             * recordGrade sits on the wrapper next to type, not inside data.
             */
            private String recordGrade;
            private DataBeanX data;

            /**
             * Maps a null type to 0 and otherwise parses it, so type "1" gives 1 and "5" gives 5.
             * Text that is not a whole number makes Integer.parseInt throw NumberFormatException
             * from this call.
             */
            @Override
            public int getItemType() {
                return type == null ? 0 : Integer.parseInt(type);
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getRecordGrade() {
                return recordGrade;
            }

            public DataBeanX getData() {
                return data;
            }

            /**
             * One class for every row type, so it holds video ids (vid, mediaId) and knowledge ids
             * (kid, bid) side by side. All values are Strings, counts included, and each getter
             * returns its field unchanged.
             */
            public static class DataBeanX {
                private String id;
                private String vid;
                private String mediaId;
                private String uid;
                private String kid;
                private String bid;
                private String title;
                private String userName;
                private String headImage;
                private String teacherName;
                private String teacherHeadImage;
                private String fansNum;
                private String staticCover;
                private String verticalCover;
                private String praiseNum;
                private String commentNum;
                private String watchNum;

                public String getId() {
                    return id;
                }

                public String getVid() {
                    return vid;
                }

                public String getMediaId() {
                    return mediaId;
                }

                public String getUid() {
                    return uid;
                }

                public String getKid() {
                    return kid;
                }

                public String getBid() {
                    return bid;
                }

                public String getTitle() {
                    return title;
                }

                public String getUserName() {
                    return userName;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public String getTeacherHeadImage() {
                    return teacherHeadImage;
                }

                public String getFansNum() {
                    return fansNum;
                }

                public String getStaticCover() {
                    return staticCover;
                }

                public String getVerticalCover() {
                    return verticalCover;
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
            }
        }
    }
}
