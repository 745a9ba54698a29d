/*
 * Gson model for heartbeat replies; JSON sum_duration fills playDuration.
 */
package com.valmelor.sdk.plugin.base.internal

import com.google.gson.annotations.SerializedName

internal data class HeartbeatResp(
    @SerializedName("sum_duration")
    var playDuration: Int
)
