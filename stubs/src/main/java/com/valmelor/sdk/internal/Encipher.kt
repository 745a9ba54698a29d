// Stand-in for the host SDK's password cipher: AES with a fixed key, Base64 text.
package com.valmelor.sdk.internal

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object Encipher {
    private val key = SecretKeySpec("standin-host-key".toByteArray(), "AES")

    fun encryptPassword(password: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(password.toByteArray()))

    fun decryptPassword(encrypted: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted)))

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, key) }
}
