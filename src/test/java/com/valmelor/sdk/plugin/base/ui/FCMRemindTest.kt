/*
 * Checks FCMRemindActivity: starter launches it with a message, back is ignored, and OK opens
 * RealNameAuthActivity as not closeable. It falls back to a default string when no message is
 * given, and starter does nothing while the reminder or the real-name screen is already showing.
 * started pops the next recorded activity intent from the application's shadow and returns null
 * when there is none.
 */
package com.valmelor.sdk.plugin.base.ui

import android.view.View
import android.widget.TextView
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FCMRemindTest : PluginTestBase() {
    private fun started() = shadowOf(app).nextStartedActivity

    private val FCMRemindActivity.message get() = findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun showsMessageIgnoresBackAndOkOpensRealNameScreen() {
        FCMRemindActivity.starter(app, "游戏时长已达上限")
        // Built from the intent starter recorded, so the message extra reaches the activity.
        val a = Robolectric.buildActivity(FCMRemindActivity::class.java, started()).setup().get()
        assertEquals("游戏时长已达上限", a.message)
        a.onBackPressed()
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.abc_ok).performClick()
        assertTrue(a.isFinishing)
        val next = started()
        assertEquals(RealNameAuthActivity::class.java.name, next.component!!.className)
        // The default is true, so the assertion also fails when the extra is missing altogether.
        assertFalse(next.getBooleanExtra("CLOSEABLE", true))
    }

    @Test
    fun defaultTextWhenNoMessage() {
        val a = Robolectric.buildActivity(FCMRemindActivity::class.java).setup().get()
        assertEquals(a.getString(R.string.base_default_not_realname_auth_message), a.message)
    }

    @Test
    fun notStartedWhileItOrTheRealNameScreenShows() {
        // A live reminder makes starter a no-op; after it is destroyed, a live real-name screen
        // blocks it in the same way.
        val remind = Robolectric.buildActivity(FCMRemindActivity::class.java).setup()
        FCMRemindActivity.starter(app, "m")
        assertNull(started())
        remind.destroy()
        Robolectric.buildActivity(RealNameAuthActivity::class.java).setup()
        FCMRemindActivity.starter(app, "m")
        assertNull(started())
    }
}
