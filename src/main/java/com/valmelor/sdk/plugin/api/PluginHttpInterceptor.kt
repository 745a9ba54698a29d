/*
 * Rewrites outgoing POST form requests. It reads the fields into a map and signs them with an MD5
 * over the sorted non-empty fields plus the app key. It then appends the sign fields, encodes
 * password fields, and sends a rebuilt form with a User-Agent header. All other requests pass
 * through unchanged.
 */
package com.valmelor.sdk.plugin.api

import com.valmelor.sdk.KYInnerApi
import com.valmelor.sdk.internal.PasswordEncrypt
import com.valmelor.sdk.plugin.UA
import com.valmelor.sdk.util.EncryptUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import java.util.regex.Pattern

internal class PluginHttpInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body()
        if (request.method() == "POST" && body is FormBody) {
            // This map keeps insertion order. A repeated field name keeps only its last value, so
            // duplicates collapse before signing and sending.
            val params = mutableMapOf<String, String>()
            repeat(body.size()) { i ->
                params.put(body.name(i), body.value(i))
            }
            // Signature: MD5 of the sorted, non-empty parameters followed by the app key
            val sign = EncryptUtils
                .encryptMD5ToString(params.urlEncodeMap() + KYInnerApi.getInstance().appKey())
                .toLowerCase(Locale.getDefault())
            // The sign fields are added after hashing, so they never feed into the signature.
            params["sign"] = sign
            params["sign_type"] = "MD5"
            // Passwords are encoded after signing, so the signature covers their plain values.
            if (params.containsKey(KEY_PASSWORD))
                params[KEY_PASSWORD] = PasswordEncrypt.encode(params[KEY_PASSWORD])
            if (params.containsKey(KEY_NEW_PASSWORD))
                params[KEY_NEW_PASSWORD] = PasswordEncrypt.encode(params[KEY_NEW_PASSWORD])
            val newBody = FormBody.Builder().apply {
                params.forEach { (key, value) -> add(key, value) }
            }.build()
            // Keeps the URL, headers and method; only the body is swapped.
            val newRequest = request.newBuilder().method(request.method(), newBody)
            // Header values may not contain Chinese characters
            if (isContainChinese(UA).not()) {
                newRequest.addHeader("User-Agent", UA)
            }
            return chain.proceed(newRequest.build())
        }
        return chain.proceed(request)
    }

    private fun Map<String, String>.urlEncodeMap(): String {
        val origin = toSortedMap()
        val sb = StringBuilder()
        // Empty names or values are left out of the signature but are still sent. For example,
        // {b=2, a=1, c=} gives a=1&b=2.
        val filterMap = origin.filter { it.key.isNotEmpty() && it.value.isNotEmpty() }
        filterMap.forEach { (name, value) -> sb.append(name).append("=").append(value).append("&") }
        return sb.toString().removeSuffix("&")
    }

    private fun isContainChinese(str: String): Boolean {
        if (str.isEmpty()) return false
        val p = Pattern.compile("[一-龥|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]")
        return p.matcher(str).find()
    }

    companion object {
        private const val KEY_PASSWORD = "password"
        private const val KEY_NEW_PASSWORD = "newpwd"
    }
}
