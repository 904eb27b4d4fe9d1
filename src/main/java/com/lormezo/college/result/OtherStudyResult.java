/*
 * Holds two independently paged sections for one user: a page of knowledge-series items and a page
 * of offline activities, each with its own page and item counts. The sections are separate
 * objects, so either can be null while the other is present, and their row types share no base
 * class. Getters return values as stored, nulls included.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/hisStudy and usera/personalStudy: a user's knowledge series and offline activities, each paged.
 */
public class OtherStudyResult {
    /**
     * Null when the reply leaves out the series section; check it before reading the counts or the
     * list.
     */
    private BeatWkPageBean beatWkPage;
    private OfflineWKPageBean offlineWKPage;

    public BeatWkPageBean getBeatWkPage() {
        return beatWkPage;
    }

    public OfflineWKPageBean getOfflineWKPage() {
        return offlineWKPage;
    }

    public static class BeatWkPageBean {
        private int pages;
        /**
         * pages and total stay 0 when absent, and they describe this section only, not the offline
         * section.
         */
        private int total;
        private List<ListBeanX> list;

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * ListBeanX and the offline section's ListBean are distinct types; they share only the
         * names kid, title and lateralCover.
         */
        public static class ListBeanX {
            private String kid;
            private String bid;
            private String title;
            private String lateralCover;
            /**
             * duration, watchLenth and watchNum are strings as received. Comparing duration with
             * watchLenth needs both parsed as numbers in the same unit, and this class does not
             * check that.
             */
            private String duration;
            private String watchLenth;
            private String watchNum;

            public String getKid() {
                return kid;
            }

            public String getBid() {
                return bid;
            }

            public String getTitle() {
                return title;
            }

            public String getLateralCover() {
                return lateralCover;
            }

            public String getDuration() {
                return duration;
            }

            public String getWatchLenth() {
                return watchLenth;
            }

            public String getWatchNum() {
                return watchNum;
            }
        }
    }

    public static class OfflineWKPageBean {
        private int pages;
        private int total;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String kid;
            private String title;
            private String lateralCover;
            private String address;
            private String startTime;
            private String status;
            /**
             * payNum is a string; parse it before any arithmetic.
             */
            private String payNum;

            public String getKid() {
                return kid;
            }

            public String getTitle() {
                return title;
            }

            public String getLateralCover() {
                return lateralCover;
            }

            public String getAddress() {
                return address;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStatus() {
                return status;
            }

            public String getPayNum() {
                return payNum;
            }
        }
    }
}
