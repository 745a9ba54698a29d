package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

/**
 * UC SDK数据上报规则。
 */
data class UCStatsRules(
    /**是否开启上报*/
    @SerializedName("is_reported")
    var enabled: Int = 0,
    /**UC渠道ID*/
    @SerializedName("media_app_id")
    var appId: String?,
    /**UC渠道KEY*/
    @SerializedName("media_app_key")
    var appName: String?
)
