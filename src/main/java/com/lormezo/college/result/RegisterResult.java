package com.lormezo.college.result;

/**
 * Reply of regista/regist: the session of the new user.
 */
public class RegisterResult {
    private String loginRandom;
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
