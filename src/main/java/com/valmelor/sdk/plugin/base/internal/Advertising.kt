/*
 * Gson model for the exit-advertising reply; the JSON keys appid and href fill appId and link.
 */
package com.valmelor.sdk.plugin.base.internal

import com.google.gson.annotations.SerializedName

internal data class Advertising(
    @SerializedName("appid")
    var appId: String?,
    var image: String?,
    @SerializedName("href")
    var link: String?
)
