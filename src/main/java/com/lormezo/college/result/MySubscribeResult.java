/*
 * Holds one page of subscribed teachers, each with a nested list of label rows. Every getter
 * replaces null with an empty list or an empty string, so a caller can loop over teachers and
 * their labels without null checks.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of subscribe/querySubscribe: one page of subscribed teachers.
 */
public class MySubscribeResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean {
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
            // A fresh empty list is built on each call when the field is null, so additions to it
            // are not stored in the row.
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
