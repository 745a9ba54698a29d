/*
 * Gson fills these fields from the JSON keys userid, sessionid and unread_message. Only unread has
 * a setter, so both ids stay as they were parsed.
 */
package com.valmelor.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户数据
 */
public class UserProfile {

    @SerializedName("userid")
    private String userId;
    @SerializedName("sessionid")
    private String sessionId;
    @SerializedName("unread_message")
    private int unread;

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
