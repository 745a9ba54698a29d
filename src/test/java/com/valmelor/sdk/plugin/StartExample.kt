package com.valmelor.sdk.plugin

import android.app.Instrumentation
import android.app.Service
import android.os.HandlerThread
import android.widget.EditText
import com.valmelor.sdk.plugin.base.BasePluginApplication
import com.valmelor.sdk.plugin.base.Configurations
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.service.HeartbeatService
import com.valmelor.sdk.plugin.base.service.TrialService
import com.valmelor.sdk.plugin.base.ui.RealNameAuthActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start: does the host's part (the base gave the host its Application) and prints what each step gave. */
class StartExample : PluginTestBase() {
    @Test
    fun start() {
        // Instrumentation.newApplication attaches the plugin Application to this test's context,
        // and calling onCreate by hand does the host's part.
        Instrumentation.newApplication(BasePluginApplication::class.java, app).onCreate()
        waitFor { Configurations.get() != null }
        println("configuration: ${Configurations.get()}")

        println("login: ${login("10002", "session-2")}")

        val heartbeat = startService(HeartbeatService::class.java) { HeartbeatService.starter(app) }
        val trial = startService(TrialService::class.java) { TrialService.starter(app) }
        // Advancing the heartbeat looper by a minute of fake time also runs work posted with a
        // delay inside that minute, while the trial looper only runs what is already pending.
        shadowOf(heartbeat.looper).idleFor(Duration.ofMinutes(1))
        shadowOf(trial.looper).idle()
        server.requests.filter { it.path.startsWith("Health/") || it.path.endsWith("hangout_8m") }
            .forEach { println("${it.path} ${it.fields}") }
        println("first heartbeat: play time ${server.playTime}, session ${server.sessions}")

        RealNameAuthActivity.starter(app, RealNameAuthActivity.SCENE_LOGIN_REMIND, false)
        // The starter only records an intent, so the activity is built from that recorded intent
        // and receives its extras.
        val screen = Robolectric.buildActivity(RealNameAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val form = screen.supportFragmentManager.findFragmentById(R.id.base_realname_auth_container)
        println("screen: ${screen.javaClass.simpleName} showing ${form!!.javaClass.simpleName}")
        listOf(R.id.edit_realname, R.id.edit_id).forEach {
            println("field ${screen.resources.getResourceEntryName(it)}: hint \"${screen.findViewById<EditText>(it).hint}\"")
        }
    }

    /** Starts a service through its starter and lets Robolectric run what the system would; returns its worker thread. */
    private fun <T : Service> startService(cls: Class<T>, starter: () -> Unit): HandlerThread {
        starter()
        // A starter records an intent but creates nothing, so buildService with that intent,
        // followed by create and startCommand, runs the lifecycle the system would.
        val service = Robolectric.buildService(cls, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        println("started ${cls.simpleName}")
        // The worker thread is read from the private mHandlerThread field so the caller can drive
        // its looper.
        return cls.getDeclaredField("mHandlerThread").apply { isAccessible = true }.get(service) as HandlerThread
    }
}
