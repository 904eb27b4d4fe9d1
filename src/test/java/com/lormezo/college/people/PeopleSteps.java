package com.lormezo.college.people;

import static com.lormezo.college.TestUtil.store;

import com.lormezo.college.server.Json;

/** Steps the people tests share: a follow as the follow call leaves it. */
final class PeopleSteps {

    private PeopleSteps() {
    }

    /**
     * Stores a follow record, uid following targetUid at time, without going through the follow
     * call.
     */
    static void follow(String uid, String targetUid, String time) {
        store(s -> s.add("follows", Json.obj("uid", uid, "targetUid", targetUid, "time", time)));
    }
}
