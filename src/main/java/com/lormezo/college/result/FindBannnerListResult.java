package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of discoverca/queryBannerList: banners of the discover page; link is a JSON text read by type.
 */
public class FindBannnerListResult {
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String image;
        private String type;
        /**
         * link is JSON text whose shape depends on type, so check type before parsing link.
         */
        private String link;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }
}
