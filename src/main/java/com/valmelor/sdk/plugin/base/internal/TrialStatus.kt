/*
 * Gson model holding the status field of the trial-check reply.
 */
package com.valmelor.sdk.plugin.base.internal

import com.google.gson.annotations.SerializedName

internal data class TrialStatus(
    @SerializedName("status")
    var status: Int
)
