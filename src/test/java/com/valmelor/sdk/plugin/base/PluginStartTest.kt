/*
 * Tests what BasePluginApplication.onCreate sets up: the configuration load and its observers,
 * keeping the last configuration when a load fails, the logout hook, reopening the real-name
 * screen when the game returns to the foreground, and the plugin's oat directory. start creates
 * and starts the Application as the host would. cleanUp removes the observers and the media report
 * override so they do not leak into the next test.
 */
package com.valmelor.sdk.plugin.base

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.internal.LogoutAwareObservable
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.ui.RealNameAuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

class PluginStartTest : PluginTestBase() {
    private var told = 0
    /**
     * Counts loadSuccess calls. Each test resets it after adding the observer, so calls from
     * earlier loads are not counted.
     */
    private val observer = object : Configurations.Observer {
        override fun loadSuccess() { told++ }
    }

    private fun start() = Instrumentation.newApplication(BasePluginApplication::class.java, app).onCreate()

    @After
    fun cleanUp() {
        Configurations.removeObserver(observer)
        LogoutAwareObservable.deleteObservers()
        server.mediaReport.clear()
    }

    @Test
    fun startLoadsConfigurationAndTellsObservers() {
        Configurations.addObserver(observer)
        told = 0
        server.floaterGravity = 3
        server.officialRealnameAuthEnabled = 1
        start()
        waitFor { Configurations.get()?.floaterConfig?.gravity == 3 }
        assertEquals(1, Configurations.get()!!.officialRealnameAuthEnabled)
        assertTrue(told > 0)
        val late = object : Configurations.Observer {
            var told = false
            override fun loadSuccess() { told = true }
        }
        // An observer added after a successful load is told at once, inside addObserver, because
        // it is removed on the next line.
        Configurations.addObserver(late)
        Configurations.removeObserver(late)
        assertTrue(late.told)
    }

    @Test
    fun failedLoadKeepsConfiguration() {
        loadConfigurations(official = true)
        Configurations.addObserver(observer)
        told = 0
        server.officialRealnameAuthEnabled = 0
        // A media report value that cannot be parsed makes the load fail. The test waits for the
        // Configurations log entry, then expects the earlier official flag to be kept and no
        // observer to be called.
        server.mediaReport["gdt"] = "not rules"
        Configurations.load()
        waitFor { ShadowLog.getLogsForTag("Configurations").isNotEmpty() }
        assertEquals(1, Configurations.get()!!.officialRealnameAuthEnabled)
        assertEquals(0, told)
    }

    @Test
    fun logoutClearsRestartAndReportsOffline() {
        loadConfigurations(official = true)
        start()
        sRequireRestartRealNameAuthActivity.set(true)
        performLogout()
        assertFalse(sRequireRestartRealNameAuthActivity.get())
        waitFor { "10001" in server.offline }
    }

    @Test
    fun foregroundReopensRealNameScreenWhilePending() {
        start()
        val game = Robolectric.buildActivity(Activity::class.java).setup()
        // Stopping and restarting the activity plays the game returning to the foreground. The
        // next started activity is whatever the plugin launched in response.
        fun foreground() = game.stop().restart().let { shadowOf(app).nextStartedActivity }
        assertNull(foreground())
        // The screen is reopened only while a restart is required, the screen is not already
        // showing, and the host is logged in.
        sRequireRestartRealNameAuthActivity.set(true)
        assertEquals(RealNameAuthActivity::class.java.name, foreground().component!!.className)
        sIsRealNameAuthActivityShowing.set(true)
        assertNull(foreground())
        sIsRealNameAuthActivityShowing.set(false)
        HostStandIn.logout()
        assertNull(foreground())
    }

    @Test
    fun oatKeptOutsideAndroid10() {
        HostStandIn.versionCode = 685
        // Creates an oat directory holding a file under the host's versioned plugins directory. At
        // versionCode 685, start must leave it in place.
        val oat = File(app.getDir("plugins-${HostStandIn.versionName}", Context.MODE_PRIVATE), "oat")
        oat.mkdirs()
        File(oat, "base.odex").createNewFile()
        start()
        assertTrue(oat.exists())
    }
}
