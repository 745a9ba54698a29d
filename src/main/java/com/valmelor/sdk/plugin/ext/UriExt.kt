package com.valmelor.sdk.plugin.ext

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.valmelor.sdk.util.CloseUtils
import java.io.InputStream

/**
 * 将Uri(文件操作) 转成 Bytes
 */
fun Uri.toBytes(ctx: Context): ByteArray? {

    var inputStream: InputStream? = null

    try {

        inputStream = ctx.contentResolver.openInputStream(this)

        // Reads the whole stream into memory; null if no stream or on any exception.
        return inputStream?.readBytes()

    } catch (e: Exception) {

        e.printStackTrace()

    } finally {

        // Runs on both success and failure.
        CloseUtils.closeIO(inputStream)
    }

    return null
}

fun Uri.filePath(ctx: Context): String? {

    // file Uris map straight to their decoded path; others take the DATA column of the first
    // MediaStore row, or null when there is no such row or column.
    return if (this.scheme.startsWith("file")) {

        this.path

    } else {

        val resolver = ctx.contentResolver//内容提供者
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val c = MediaStore.Images.Media.query(resolver, this, projection)
        val columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
        val path = if (columnIndex >= 0 && c.moveToFirst()) c.getString(columnIndex) else null
        c.close()
        return path

    }
}
