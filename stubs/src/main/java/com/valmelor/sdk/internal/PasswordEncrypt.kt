// Stand-in for the host SDK's password encoding sent to the server: Base64 of the UTF-8 bytes.
package com.valmelor.sdk.internal

import java.util.Base64

object PasswordEncrypt {
    fun encode(s: String?): String = Base64.getEncoder().encodeToString((s ?: "").toByteArray(Charsets.UTF_8))
}
