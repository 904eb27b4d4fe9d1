/*
 * Holds announcement entries, each with a text, a url and a type. Unlike the plain reply holders,
 * every getter here turns null into a default value.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of announce/findann: the announcements (type "2": the url is a course id).
 */
public class HomeAnnouncementResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        // A missing list gives a new empty ArrayList on each call, so anything added to the
        // returned list is not stored in this object.
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public static class ListBean {
        private String announcementText;
        private String announcementUrl;
        private String announcementType;

        /**
         * Null fields come back as "", so a check such as "2".equals(type) never meets null.
         */
        public String getAnnouncementText() {
            return announcementText == null ? "" : announcementText;
        }

        public String getAnnouncementUrl() {
            return announcementUrl == null ? "" : announcementUrl;
        }

        public String getAnnouncementType() {
            return announcementType == null ? "" : announcementType;
        }
    }
}
