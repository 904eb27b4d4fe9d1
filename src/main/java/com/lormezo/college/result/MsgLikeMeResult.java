/*
 * Holds one page of like messages: the root wraps a PageResultBean with the page count and the
 * rows. Each row names who liked, which video, and when. A caller branches on each row's type
 * string to know what was liked. All getters return null unchanged for missing fields.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of messagea/queryPraiseList: one page of like messages; type 1 a video, 2 a comment.
 */
public class MsgLikeMeResult {
    private PageResultBean pageResult;

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public static class PageResultBean {
        /**
         * 0 if the reply leaves it out, the default for an int.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String mid;
            private String uid;
            private String vid;
            /**
             * A string, so the values "1" and "2" must be matched as text rather than as numbers.
             */
            private String type;
            private String userName;
            private String headImage;
            private String staticCover;
            private String status;
            private String praiseTime;

            public String getMid() {
                return mid;
            }

            public String getUid() {
                return uid;
            }

            public String getVid() {
                return vid;
            }

            public String getType() {
                return type;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getStaticCover() {
                return staticCover;
            }

            public String getStatus() {
                return status;
            }

            public String getPraiseTime() {
                return praiseTime;
            }
        }
    }
}
