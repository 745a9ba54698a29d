/*
 * Reads a content URI's whole stream into memory, returning null if it can't be opened or read.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.Context
import android.net.Uri

fun Uri.toBytes(ctx: Context): ByteArray? {
    var data: ByteArray? = null
    try {
        data = ctx.contentResolver.openInputStream(this)?.use { it.readBytes() }
    } catch (ex: Exception) {
    }
    return data
}
