/*
 * Opens the dialer with the number filled in, without placing the call, and shows a toast if
 * starting it throws.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.dial(phoneNum: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        startActivity(intent)
    } catch (ex: Exception) {
        toast("拨打电话失败")
    }
}
