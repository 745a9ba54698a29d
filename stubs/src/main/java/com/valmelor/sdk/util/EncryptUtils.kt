// Stand-in for the host SDK's digest helper.
package com.valmelor.sdk.util

import java.security.MessageDigest

object EncryptUtils {
    fun encryptMD5ToString(data: String): String =
        MessageDigest.getInstance("MD5").digest(data.toByteArray()).joinToString("") { "%02X".format(it) }
}
