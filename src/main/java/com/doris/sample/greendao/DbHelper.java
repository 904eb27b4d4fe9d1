package com.doris.sample.greendao;

import com.lormezo.college.model.DraftBox;

import java.util.List;

/**
 * Draft look-ups for the works lists.
 */
public final class DbHelper {

    private DbHelper() {
    }

    /**
     * The user's drafts, oldest first.
     */
    public static List<DraftBox> queryDraftBoxes(String userId) {
        // The same list as DraftBoxDao2.queryByUserId. A null user id is passed on as "".
        return DraftBoxDao2.queryByUserId(userId);
    }
}
