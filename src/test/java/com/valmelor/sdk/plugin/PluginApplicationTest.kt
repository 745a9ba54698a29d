/*
 * Checks the activation sent on first run when PluginApplication starts, and that KEY_FIRST_RUN
 * clears only after the server accepts it. freshInstall removes the flag before each test, so
 * every test starts as a first run.
 */
package com.valmelor.sdk.plugin

import android.app.Instrumentation
import android.os.Bundle
import android.os.Looper
import com.valmelor.sdk.HostStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PluginApplicationTest : PluginTestBase() {

    private val firstRun get() = Prefs.prefs.getBoolean(Prefs.KEY_FIRST_RUN, true)

    private fun startPlugin() = Instrumentation.newApplication(PluginApplication::class.java, app).onCreate()

    @Before
    fun freshInstall() {
        Prefs.prefs.edit().remove(Prefs.KEY_FIRST_RUN).commit()
    }

    @Test
    fun firstRunActivatesWithHostChannel() {
        startPlugin()
        waitFor { !firstRun }
        val f = server.requests.single { it.path == "game/activate" }.fields
        assertEquals(listOf("standin", "1024"), listOf(f["channel_id"], f["appId"]))
    }

    @Test
    fun fxChannelIsSentAndFlagClearsOnlyWhenServerAccepts() {
        // An FX_CHANNEL_ID of 7 in the app's metadata should be sent as the channel in place of
        // the host's.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData = Bundle().apply { putInt("FX_CHANNEL_ID", 7) }
        // A key that differs from the host's makes the server reject the call, which leaves the
        // flag set. The finally block restores the key for later tests.
        server.appKey = "otherServerKey01024"
        try {
            startPlugin()
            waitFor { ShadowToast.getTextOfLatestToast() == "签名错误" }
        } finally {
            server.appKey = HostStandIn.appKey
        }
        assertTrue(firstRun)
        startPlugin()
        waitFor { !firstRun }
        // The third start should send nothing, since the flag is cleared. The sleep and idle give
        // any request time to arrive before the two are counted.
        startPlugin()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("7", "7"), server.requests.map { it.fields["channel_id"] })
    }
}
