package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

/**
 * appId is null when the server omits app_id.
 */
data class OneLoginConfig(
        /** 一键登录业务ID */
        @SerializedName("app_id")
        var appId: String?
)
