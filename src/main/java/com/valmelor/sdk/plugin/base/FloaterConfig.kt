/*
 * Maps the floating button's server settings to fields: the side code and the default edge
 * distance, which defaults to zero.
 */
package com.valmelor.sdk.plugin.base

import com.google.gson.annotations.SerializedName

data class FloaterConfig(
    /**
     * 浮标位置
     */
    @SerializedName("buoy") var gravity: Int = 0,
    /**
     * 浮标默认位置与屏幕边缘距离
     */
    @SerializedName("buoy_ratio") var percent: Int = 0
)
