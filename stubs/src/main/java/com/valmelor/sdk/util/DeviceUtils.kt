// Stand-in for the host SDK's device helper.
package com.valmelor.sdk.util

import android.content.Context
import android.os.Build

object DeviceUtils {
    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getUA(ctx: Context): String =
        "${ctx.packageName} (Android ${Build.VERSION.RELEASE}; ${Build.BRAND} ${Build.MODEL})"
}
