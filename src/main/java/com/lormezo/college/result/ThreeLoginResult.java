package com.lormezo.college.result;

/**
 * Reply of user/thridLogin: the session token and the user bound to the third-party account.
 */
public class ThreeLoginResult {
    /**
     * Both getters turn null into "", so a missing value can be stored or compared without a null
     * check. user itself can still be null.
     */
    private String loginRandom;
    private UserBean user;

    public String getLoginRandom() {
        return loginRandom == null ? "" : loginRandom;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String uid;
        private String nickName;

        public String getUid() {
            return uid == null ? "" : uid;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }
    }
}
