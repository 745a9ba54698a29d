/*
 * Checks that PluginHostCompat forwards calls to the host, recorded as text in HostStandIn.calls,
 * and that it chooses behaviour by the host versionCode.
 */
package com.valmelor.sdk.plugin.base

import android.app.Activity
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.plugin.PluginTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

class PluginHostCompatTest : PluginTestBase() {
    @Test
    fun callsReachHost() {
        PluginHostCompat.onRealnameAuthSuccess(20, false)
        PluginHostCompat.onPayFailed("x")
        PluginHostCompat.onExitGame()
        assertEquals(listOf("onRealnameAuthSuccess(20, false)", "onPayFailed(x)", "onExitGame"), HostStandIn.calls)
        assertEquals(app, PluginHostCompat.getContext())
        assertEquals("standin", PluginHostCompat.getChannelId())
    }

    @Test
    fun logoutAndEmulatorBySdkVersion() {
        HostStandIn.versionCode = 654
        PluginHostCompat.logout()
        HostStandIn.versionCode = 655
        PluginHostCompat.logout()
        // Logout maps to the older call at 654 and to onLogout at 655.
        assertEquals(listOf("logout", "onLogout"), HostStandIn.calls)
        // With an emulator fingerprint set, isEmulator stays false at 656 and reports true at 657.
        ShadowBuild.setFingerprint("generic/sdk/x86")
        HostStandIn.versionCode = 656
        assertFalse(PluginHostCompat.isEmulator())
        HostStandIn.versionCode = 657
        assertTrue(PluginHostCompat.isEmulator())
    }

    @Test
    fun gameOrientation() {
        // With no main activity the orientation is 1. A landscape main activity gives 2, the same
        // values as Configuration's portrait and landscape constants.
        assertEquals(1, PluginHostCompat.gameActivityOrientation)
        RuntimeEnvironment.setQualifiers("land")
        HostStandIn.mainActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(2, PluginHostCompat.gameActivityOrientation)
    }
}
