/*
 * Checks form input: the mobile and SMS-code checks toast the problem and return false, while the
 * ID-card check only returns the match result.
 */
package com.valmelor.sdk.plugin.base

import android.content.Context
import android.text.TextUtils
import com.valmelor.sdk.plugin.base.ktx.toast
import java.util.regex.Pattern

private const val REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$"
private const val REGEX_ID_CARD18 =
    "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$"

internal fun validateMobileNum(context: Context, mobileNum: String): Boolean = when {
    TextUtils.isEmpty(mobileNum) -> false.also { context.toast("请输入手机号码") }
    // The pattern needs exactly 11 digits with a leading 1, so a 10-digit number fails.
    !mobileNum.matches(REGEX_MOBILE_SIMPLE.toRegex()) ->
        false.also { context.toast("请输入正确的手机号码") }
    else -> true
}

internal fun validateSMSCode(context: Context, code: String): Boolean = when {
    TextUtils.isEmpty(code) -> false.also { context.toast("请输入验证码") }
    // Only length is checked: "12ab" passes, while "123" fails.
    code.length > 6 || code.length < 4 ->
        false.also { context.toast("请输入正确的验证码") }
    else -> true
}

internal fun isIDCard18(input: CharSequence): Boolean =
    Pattern.matches(REGEX_ID_CARD18, input)
