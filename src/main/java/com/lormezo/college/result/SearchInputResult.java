package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/searchResemble: keywords like the typed text; type 1 video, 2 user, 3 knowledge.
 */
public class SearchInputResult {
    private List<ResembleKeysBean> resembleKeys;

    public List<ResembleKeysBean> getResembleKeys() {
        return resembleKeys;
    }

    public static class ResembleKeysBean {
        private String keyword;
        /**
         * Text, so compare it with "1", "2" or "3", not numbers. Null when missing.
         */
        private String type;

        public String getKeyword() {
            return keyword;
        }

        public String getType() {
            return type;
        }
    }
}
