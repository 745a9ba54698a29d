/*
 * Gson model for both certify replies; JSON status fills state.
 */
package com.valmelor.sdk.plugin.base.internal

import com.google.gson.annotations.SerializedName

data class RealnameAuthResult(
    @SerializedName("age")
    var age: Int,
    @SerializedName("status")
    var state: Int = -1
)
