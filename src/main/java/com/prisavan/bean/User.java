/*
 * Serializable logged-in user, read from JSON by App.getUser. Its fields start as empty strings,
 * so a newly built User's getters return "" rather than null.
 */
package com.prisavan.bean;

import java.io.Serializable;

/**
 * 登录用户；游客各字段为空
 */
public class User implements Serializable {
    private String uid = "";
    private String sessionid = "";
    private String nickname = "";
    private String username = "";

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
