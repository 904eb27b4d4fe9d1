/*
 * Maps the coupon scope reply as two independent pages, beatPage with knowledge items and
 * offlinePage with offline activities, each with its own page count and list. The list getters
 * return their fields unchanged, so a page without a list gives null.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of knowledgea/queryKnowledgeByCoupon: the knowledge items and offline activities a coupon applies to.
 */
public class UseVoucherResult {
    private BeatPageBean beatPage;
    private OfflinePageBean offlinePage;

    public BeatPageBean getBeatPage() {
        return beatPage;
    }

    public OfflinePageBean getOfflinePage() {
        return offlinePage;
    }

    public static class BeatPageBean {
        /**
         * Page counts are kept per page object, so beatPage and offlinePage can report different
         * totals.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Adds no members, so entries carry exactly the fields of FindMoreLoreResult.ListBean
         * under this reply's own type.
         */
        public static class ListBean extends FindMoreLoreResult.ListBean {
        }
    }

    public static class OfflinePageBean {
        private int pages;
        private List<ListBeanX> list;

        public int getPages() {
            return pages;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            private String kid;
            private String title;
            private String verticalCover;
            /**
             * Price and sale count are Strings here, not ints as in PayInfoResult, so callers
             * parse them before any arithmetic.
             */
            private String actualPrice;
            private String saleNumber;
            private String status;

            public String getKid() {
                return kid;
            }

            public String getTitle() {
                return title;
            }

            public String getVerticalCover() {
                return verticalCover;
            }

            public String getActualPrice() {
                return actualPrice;
            }

            public String getSaleNumber() {
                return saleNumber;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
