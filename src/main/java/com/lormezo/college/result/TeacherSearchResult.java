package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of teacher/searchTeacher: one page of teachers matching the key word.
 */
public class TeacherSearchResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean {
        private String userId;
        private String nickName;
        private String headImg;
        private int classTotalNumber;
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

        public int getClassTotalNumber() {
            return classTotalNumber;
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
}
