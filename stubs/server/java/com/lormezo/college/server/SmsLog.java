// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The SMS codes the server would have sent: each is logged (and printed) instead of sent, stays
 * valid for five minutes and is used up by the first check that matches it (or by five wrong
 * ones).
 */
public class SmsLog {
    public static final long VALID_MILLIS = 5 * 60 * 1000L;
    public static final int MAX_WRONG_TRIES = 5;

    /** One code sent to one phone. */
    public static class Entry {
        public final String phone;
        public final String code;
        public final long time;
        boolean used;
        int wrongTries;

        Entry(String phone, String code, long time) {
            this.phone = phone;
            this.code = code;
            this.time = time;
        }

        @Override
        public String toString() {
            return phone + " " + code;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Issues a new 6-digit code for the phone; earlier codes of that phone stop counting. */
    public String issue(String phone) {
        for (Entry e : entries) {
            if (e.phone.equals(phone)) {
                e.used = true;
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        entries.add(new Entry(phone, code, System.currentTimeMillis()));
        System.out.println("[college-server] SMS to " + phone + ": code " + code);
        return code;
    }

    /** Checks the code for the phone and uses it up; throws ApiError when it does not hold. */
    public void check(String phone, String code) {
        Entry last = null;
        for (Entry e : entries) {
            if (e.phone.equals(phone) && !e.used) {
                last = e;
            }
        }
        if (last == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "请先获取验证码");
        }
        if (code == null || !last.code.equals(code)) {
            if (++last.wrongTries >= MAX_WRONG_TRIES) {
                last.used = true;
            }
            throw new ApiError(ApiError.BAD_PARAMS, "验证码错误");
        }
        if (System.currentTimeMillis() - last.time > VALID_MILLIS) {
            throw new ApiError(ApiError.BAD_PARAMS, "验证码已过期，请重新获取");
        }
        last.used = true;
    }

    public List<Entry> entries() {
        return new ArrayList<>(entries);
    }

    /** The latest code sent to the phone (used or not), or null. */
    public String lastCode(String phone) {
        String code = null;
        for (Entry e : entries) {
            if (e.phone.equals(phone)) {
                code = e.code;
            }
        }
        return code;
    }
}
