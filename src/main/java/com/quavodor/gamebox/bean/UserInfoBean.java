/*
 * Gson target for the user info answer: a code, then data with the user name and the avatar
 * address.
 */
package com.quavodor.gamebox.bean;

/**
 * The logged-in user; code 200 when the token is known.
 */
public class UserInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
