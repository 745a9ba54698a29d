/*
 * Encodes a bitmap as full-quality JPEG in memory and returns the resulting bytes.
 */
package com.valmelor.sdk.plugin.ext

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

/**
 * Bitmap扩展函数
 */
fun Bitmap.toBytes(): ByteArray {
    val bos = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 100, bos)
    return bos.toByteArray()
}
