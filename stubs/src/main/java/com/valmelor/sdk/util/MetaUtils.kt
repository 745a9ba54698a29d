// Stand-in for the host SDK's application meta-data reader.
package com.valmelor.sdk.util

import android.content.Context
import android.content.pm.PackageManager

object MetaUtils {
    fun getInt(ctx: Context, key: String): Int =
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData?.getInt(key) ?: 0
}
