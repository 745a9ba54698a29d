/*
 * Describes the game configuration payload for Gson, binding each property to its JSON key and
 * nesting the floater, gift, media-report and one-login configs.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

/**
 * The real-name flag is an Int that defaults to 0.
 */
data class GameConfigurations(
        @SerializedName("float_config")
        var floaterConfig: FloaterConfig,

        @SerializedName("gift_config")
        var authGiftConfig: AuthGiftConfig,

        @SerializedName("media_report_config")
        var mediaReportRules: MediaReportRules,

        @SerializedName("one_login_config")
        var oneLoginConfig: OneLoginConfig,

        @SerializedName("official_realname_auth_enabled")
        var officialRealnameAuthEnabled: Int = 0
)
