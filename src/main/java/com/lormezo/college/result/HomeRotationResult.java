/*
 * Holds banner entries, each with an image url, a target url and a type. Getters replace null with
 * "" and a null list with a new empty list.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of advert/findadv: the banner images (type "2": the url is a course id).
 */
public class HomeRotationResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        // The empty list is new on each call, so nothing added to it is kept.
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public static class ListBean {
        private String advertisingImgUrl;
        private String advertisingUrl;
        private String advertisingType;

        public String getAdvertisingImgUrl() {
            return advertisingImgUrl == null ? "" : advertisingImgUrl;
        }

        public String getAdvertisingUrl() {
            return advertisingUrl == null ? "" : advertisingUrl;
        }

        /**
         * Returning "" lets a check like "2".equals(type) run safely on an entry that has no type.
         */
        public String getAdvertisingType() {
            return advertisingType == null ? "" : advertisingType;
        }
    }
}
