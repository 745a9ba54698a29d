/*
 * Parses a yyyy-MM-dd string into a Date; unparseable input throws ParseException.
 */
package com.valmelor.sdk.plugin.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date扩展函数
 */
fun String.toDate(): Date {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
    return format.parse(this)
}
