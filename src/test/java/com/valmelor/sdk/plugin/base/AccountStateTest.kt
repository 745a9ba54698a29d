/*
 * Checks how the account-state helpers derive texts, colours and the security badge from the
 * loaded configuration and the cached profile. config reloads the configuration with the official
 * switch and the gift flag, then waits until hasAuthenticationGift agrees, so every assertion
 * reads a settled configuration.
 */
package com.valmelor.sdk.plugin.base

import android.graphics.Color
import com.valmelor.sdk.plugin.PluginTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountStateTest : PluginTestBase() {
    /**
     * Grey is expected where there is nothing left to prompt for, and red marks a missing step
     * while a gift is offered.
     */
    private val grey = Color.parseColor("#999999")
    private val red = Color.parseColor("#FF3C3C")

    private fun config(official: Boolean, gift: Int) {
        loadConfigurations(official, gift)
        waitFor { hasAuthenticationGift() == (gift == 1) }
    }

    @Test
    fun unverifiedUserWithoutGift() {
        config(false, 0)
        assertEquals(RealnameAuthState.NONE, getUserRealnameAuthState())
        assertEquals("去认证", getRealnameAuthStateText())
        assertEquals("去绑定", getCellPhoneBindStateText())
        assertEquals("提交", getSubmitRealnameAuthButtonText())
        assertEquals(grey, getRealnameAuthStateTextColor())
        assertFalse(isAccountSecurityBadgeVisible())
        // After the cache is cleaned there is no profile, and the state still resolves to NONE.
        PluginCache.clean()
        assertEquals(RealnameAuthState.NONE, getUserRealnameAuthState())
    }

    @Test
    fun officialStateComesFromProfile() {
        config(true, 0)
        // With the official API on, the state follows the profile's realnameAuthState: 1 gives
        // PROCESSING and null gives NONE, while isRealnameAuth alone switches the text to the
        // verified one.
        PluginCache.userProfile.realnameAuthState = 1
        assertEquals(RealnameAuthState.PROCESSING, getUserRealnameAuthState())
        assertEquals("认证中", getRealnameAuthStateText())
        PluginCache.userProfile.isRealnameAuth = true
        assertEquals("已认证", getRealnameAuthStateText())
        PluginCache.userProfile.realnameAuthState = null
        assertEquals(RealnameAuthState.NONE, getUserRealnameAuthState())
    }

    @Test
    fun giftMarksWhatIsMissing() {
        config(false, 1)
        assertEquals("认证领取礼包", getRealnameAuthStateText())
        assertEquals("绑定领取礼包", getCellPhoneBindStateText())
        assertEquals("提交领取礼包", getBindCellPhoneButtonText())
        assertEquals(red, getCellPhoneBindStateTextColor())
        assertTrue(isAccountSecurityBadgeVisible())
        // Logging in again with a mobile and marking the returned profile verified clears both
        // prompts. The returned profile is the same object that was cached. The number shows
        // masked, keeping its first three and last four digits, and the badge hides.
        login("10001", "session-1", "13812345678").isRealnameAuth = true
        assertEquals(RealnameAuthState.SUCCESS, getUserRealnameAuthState())
        assertEquals("138****5678", getCellPhoneBindStateText())
        assertEquals(grey, getCellPhoneBindStateTextColor())
        assertEquals(grey, getRealnameAuthStateTextColor())
        assertFalse(isAccountSecurityBadgeVisible())
    }
}
