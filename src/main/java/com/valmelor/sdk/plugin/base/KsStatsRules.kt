/*
 * Gson model for the kuaishou media-report rules; the report switch is an Int defaulting to 0, and
 * both strings may be null.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

data class KsStatsRules(
        @SerializedName("is_reported")
        var enabled: Int = 0,

        @SerializedName("media_app_id")
        var appId: String?,

        @SerializedName("media_app_key")
        var appName: String?
)
