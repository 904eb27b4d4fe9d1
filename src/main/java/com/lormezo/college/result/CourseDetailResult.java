package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of curriulum/introduce: the course, its teacher and whether the user collected it (1).
 */
public class CourseDetailResult {
    private CurriulumBean curriulum;
    private TeacherBean teacher;
    private int isCollect;

    public CurriulumBean getCurriulum() {
        return curriulum;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public static class CurriulumBean {
        private String curriulumId;
        private String title;
        private String intro;
        private String people;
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

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public String getPeople() {
            return people == null ? "" : people;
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

    public static class TeacherBean {
        private String userId;
        private String nickName;
        private String headImg;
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
}
