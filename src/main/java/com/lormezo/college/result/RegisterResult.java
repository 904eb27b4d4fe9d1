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

    /**
     * Adds nothing to FindPwdResult.UserBean, so a new user has exactly that user's fields.
     */
    public static class UserBean extends FindPwdResult.UserBean {
    }
}
