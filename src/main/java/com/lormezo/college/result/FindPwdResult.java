/*
 * Holds the session after a reset: the loginRandom token and a nested user. Unlike LoginResult,
 * its getters return null rather than "" for absent fields.
 */
package com.lormezo.college.result;

/**
 * Reply of logina/changePwd: the session after the password was reset.
 */
public class FindPwdResult {
    private String loginRandom;
    /**
     * Null when the reply has no user block, so check it before reading the user's fields.
     */
    private UserBean user;

    public String getLoginRandom() {
        return loginRandom;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String uid;
        private String mongoId;
        private String nickName;
        private String headImage;

        public String getUid() {
            return uid;
        }

        public String getMongoId() {
            return mongoId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
