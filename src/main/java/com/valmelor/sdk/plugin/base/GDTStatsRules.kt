/*
 * Maps the server settings for reporting GDT events: whether reporting is on, the media app
 * credentials, and the payment and registration rules that limit which recharges trigger a report.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

/**
 * The switches are integers where 1 means on. enabled is off by default, while the registration
 * check and the amount reporting are on by default. The app ID and key have no default and may be
 * null.
 */
data class GDTStatsRules(
    /**
     * 是否上报广点通数据，1:是，0:否
     */
    @SerializedName("is_reported") var enabled: Int = 0,
    /**
     * App ID
     */
    @SerializedName("media_app_id") var appId: String?,
    /**
     * App secret key
     */
    @SerializedName("media_app_key") var appKey: String?,
    /**
     * 触发充值回调需充值的次数
     */
    @SerializedName("gd_pay_num") var payLimit: Int = 1,
    /**
     * 充值的时间限制 单位天
     */
    @SerializedName("gd_pay_limit_day") var payDayLimit: Int = 0,
    /**
     * 需账号注册时间，是否在活动时间内 1:是 0:否
     */
    @SerializedName("gd_is_reg_date") var registerRestrictEnabled: Int = 1,
    /**
     * 上报充值金额，1:是，0:否
     */
    @SerializedName("gd_is_pay_money") var reportPayAmountEnabled: Int = 1
)
