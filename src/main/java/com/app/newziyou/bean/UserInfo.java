package com.app.newziyou.bean;

/**
 * The local user whose id names the per-user store.
 */
public class UserInfo {
    public String userId;

    /**
     * No-arg constructor for deserializers; userId stays null until set.
     */
    public UserInfo() {
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
