package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of teacher/queryTeacherInfoByUid: the teacher, the course count, whether the user
 * subscribes (1) and one page of the courses.
 */
public class TeacherInfoResult {
    private List<TeacherBean> teacher;
    private int classCount;
    private int isSubscribe;
    private PageResultBean pageResult;

    public List<TeacherBean> getTeacher() {
        return teacher == null ? new ArrayList<TeacherBean>() : teacher;
    }

    public int getClassCount() {
        return classCount;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public static class TeacherBean {
        private String userId;
        private String nickName;
        private String headImg;
        private String brief;
        private int pople;
        private List<LeacherLabelListBean> leacherLabelList;

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getHeadImg() {
            return headImg == null ? "" : headImg;
        }

        public String getBrief() {
            return brief == null ? "" : brief;
        }

        public int getPople() {
            return pople;
        }

        public List<LeacherLabelListBean> getLeacherLabelList() {
            return leacherLabelList == null ? new ArrayList<LeacherLabelListBean>() : leacherLabelList;
        }

        public static class LeacherLabelListBean {
            private String labelName;

            public String getLabelName() {
                return labelName == null ? "" : labelName;
            }
        }
    }

    public static class PageResultBean {
        private int total;
        private List<DataListBean> dataList;

        public int getTotal() {
            return total;
        }

        public List<DataListBean> getDataList() {
            return dataList == null ? new ArrayList<DataListBean>() : dataList;
        }

        public static class DataListBean {
            private String curriulumId;
            private String title;
            private String cover;
            private String stars;
            private String serial;
            private String exclusive;
            private int watchAppuser;
            private int suggestPrice;
            private int realityPrice;

            public String getCurriulumId() {
                return curriulumId == null ? "" : curriulumId;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public String getCover() {
                return cover == null ? "" : cover;
            }

            public String getStars() {
                return stars == null ? "" : stars;
            }

            public String getSerial() {
                return serial == null ? "" : serial;
            }

            public String getExclusive() {
                return exclusive == null ? "" : exclusive;
            }

            public int getWatchAppuser() {
                return watchAppuser;
            }

            public int getSuggestPrice() {
                return suggestPrice;
            }

            public int getRealityPrice() {
                return realityPrice;
            }
        }
    }
}
