/*
 * Holds the login reply: the loginRandom token and a nested user with ids, names and two head
 * image fields. Every string getter returns "" for a missing value, but getUser returns the field
 * as filled, which is null when absent.
 */
package com.lormezo.college.result;

/**
 * Reply of user/login: the session token and the logged-in user.
 */
public class LoginResult {
    private String loginRandom;
    private UserBean user;

    public String getLoginRandom() {
        // Returns "" rather than null, so a check for a stored session must test isEmpty(), not
        // null.
        return loginRandom == null ? "" : loginRandom;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Callers must null-check the user before using these getters, since getUser itself applies no
     * default.
     */
    public static class UserBean {
        private String uid;
        private String userName;
        private String nickName;
        private String headImgPath;
        private String headImage;
        private String mongoId;

        public String getUid() {
            return uid == null ? "" : uid;
        }

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getHeadImgPath() {
            return headImgPath == null ? "" : headImgPath;
        }

        public String getHeadImage() {
            return headImage == null ? "" : headImage;
        }

        public String getMongoId() {
            return mongoId == null ? "" : mongoId;
        }
    }
}
