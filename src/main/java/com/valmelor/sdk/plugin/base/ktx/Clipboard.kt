/*
 * Copies plain text to the system clipboard, showing a toast if the copy throws.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copyText(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    try {
        // The clip carries no label, only the text.
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    } catch (ex: Exception) {
        toast("复制失败")
    }
}
