/*
 * Holds the list of report reasons, each a rid identifier with its typeName label; the getters
 * return the stored values, null included.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of commonca/reportTypeList: the report reasons of one kind.
 */
public class ReportLableResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String rid;
        private String typeName;

        public String getRid() {
            return rid;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
