package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

/**
 * 头条渠道分析服务器规则配置。
 */
data class TeaStatsRules(
        /**是否上报*/
        @SerializedName("is_reported")
        var enabled: Int = 0,

        /**头条媒体ID*/
        @SerializedName("media_app_id")
        var appId: String?,
        /**头条媒体名称*/
        @SerializedName("media_app_key")
        var appName: String?,

        /**注册后多少次玩家支付，就上报玩家首次支付行为*/
        @SerializedName("pay_num")
        var payLimit: Int = 1,
        /**注册后多少天之内玩家付款，就上报行为*/
        @SerializedName("toutiao_pay_limit_day")
        var payDayLimit: Int = 0,
        /**开启这个服务器参数之后，使用app注册\登录\到达角色等级时需要判断时间为服务器的时间。（按照服务器时间的日和渠道统计产品的传输的日做比较）*/
        @SerializedName("is_reg_date")
        var registerRestrictEnabled: Int = 1,
        /**到达角色等级后上报*/
        @SerializedName("toutiao_level")
        var arriveRoleGrade: Int = 0
)
