// Stand-in for the host SDK's string helpers.
package com.valmelor.sdk.util

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

@JvmName("isNotNullOrEmptyOf")
fun isNotNullOrEmpty(s: String?): Boolean = s.isNotNullOrEmpty()
