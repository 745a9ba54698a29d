/*
 * Joins map entries as key=value pairs separated by &, URL-encoding only the values as UTF-8; an
 * empty map yields an empty string.
 */
package com.valmelor.sdk.plugin.ext

import java.net.URLEncoder

/**
 * Map扩展函数
 */

/**
 * url编码
 */
private fun <K, V> Map<K, V>.urlEncode(): String {
    val sb = StringBuilder()
    forEach {
        sb.append(it.key)
        sb.append("=")
        sb.append(URLEncoder.encode(it.value.toString(), "UTF-8"))
        sb.append("&")
    }
    return sb.toString().removeSuffix("&")
}
