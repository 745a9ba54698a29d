/*
 * Checks the base validators and the older plugin ones. Each rejection must return false and leave
 * a toast with the expected message, which is read back through ShadowToast.
 */
package com.valmelor.sdk.plugin

import com.valmelor.sdk.plugin.base.isIDCard18
import com.valmelor.sdk.plugin.base.validateMobileNum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import com.valmelor.sdk.plugin.base.validateSMSCode as baseValidateSMSCode

class ValidatorsTest : PluginTestBase() {
    private fun rejects(message: String, check: Boolean) {
        assertFalse(check)
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun baseChecks() {
        rejects("请输入手机号码", validateMobileNum(app, ""))
        // Both ten-digit numbers are rejected, while the eleven-digit one passes both validators.
        rejects("请输入正确的手机号码", validateMobileNum(app, "2381234567"))
        assertTrue(validateMobileNum(app, "13812345678"))
        rejects("请输入验证码", baseValidateSMSCode(app, ""))
        // The base SMS check rejects seven characters but accepts four mixed letters and digits,
        // whereas the older one rejects three digits and accepts six.
        rejects("请输入正确的验证码", baseValidateSMSCode(app, "1234567"))
        assertTrue(baseValidateSMSCode(app, "ab12"))
        // The 18-character ID check accepts a final X, and rejects both the altered second value
        // and a 17-character input.
        assertTrue(isIDCard18("11010519491231002X"))
        assertFalse(isIDCard18("110105194913310021"))
        assertFalse(isIDCard18("11010519491231002"))
    }

    @Test
    fun olderChecks() {
        rejects("请输入手机号码", validateMobile(app, ""))
        rejects("请输入正确的手机号码", validateMobile(app, "1381234567"))
        assertTrue(validateMobile(app, "13812345678"))
        rejects("请输入验证码", validateSMSCode(app, ""))
        rejects("请输入正确的验证码", validateSMSCode(app, "123"))
        assertTrue(validateSMSCode(app, "123456"))
    }
}
