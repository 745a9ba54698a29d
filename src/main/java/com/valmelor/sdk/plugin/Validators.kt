/*
 * Checks phone and SMS-code input, showing a toast for the first rule that fails and returning
 * false, or returning true when every check passes.
 */
package com.valmelor.sdk.plugin

import android.content.Context
import android.text.TextUtils
import com.valmelor.sdk.plugin.ext.toast
import com.valmelor.sdk.plugin.util.RegexUtils

fun validateMobile(context: Context, phoneNum: String): Boolean {
    return when {
        TextUtils.isEmpty(phoneNum) -> {
            context.toast("请输入手机号码")
            false
        }

        !RegexUtils.isMobileSimple(phoneNum) -> {
            context.toast("请输入正确的手机号码")
            false
        }

        else -> true
    }
}

fun validateSMSCode(context: Context, code: String): Boolean {
    return when {
        TextUtils.isEmpty(code) -> {
            context.toast("请输入验证码")
            false
        }

        // Lengths 4 to 6 inclusive pass, so "123" and "1234567" fail while "12345" passes, and the
        // characters themselves are not checked.
        code.length > 6 || code.length < 4 -> {
            context.toast("请输入正确的验证码")
            false
        }

        else -> true
    }
}
