/*
 * Gson model for extra user fields: the first_edit_pwd flag, an amount, and three contact values,
 * each read from the JSON key in its @SerializedName.
 */
package com.valmelor.sdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户数据
 */
public class UserExtraProfile {

    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("first_edit_pwd")
    private boolean firstAlterPwd;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic.
     */
    @SerializedName("amount")
    private String amount;

    // 客服号信息
    @SerializedName("service_weixin")
    private String wxServiceName;
    @SerializedName("service_photo")
    private String wxServiceAvatar;
    @SerializedName("service_qq")
    private String qqServiceNum;

    public boolean isFirstAlterPwd() {
        return firstAlterPwd;
    }

    public void setFirstAlterPwd(boolean firstAlterPwd) {
        this.firstAlterPwd = firstAlterPwd;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWxServiceName() {
        return wxServiceName;
    }

    public void setWxServiceName(String wxServiceName) {
        this.wxServiceName = wxServiceName;
    }

    public String getWxServiceAvatar() {
        return wxServiceAvatar;
    }

    public void setWxServiceAvatar(String wxServiceAvatar) {
        this.wxServiceAvatar = wxServiceAvatar;
    }

    public String getQqServiceNum() {
        return qqServiceNum;
    }

    public void setQqServiceNum(String qqServiceNum) {
        this.qqServiceNum = qqServiceNum;
    }
}
