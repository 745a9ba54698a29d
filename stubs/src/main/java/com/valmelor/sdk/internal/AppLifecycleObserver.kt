// Stand-in for the host SDK's app lifecycle observer: counts started activities of the attached Application.
package com.valmelor.sdk.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {
    private val listeners = CopyOnWriteArrayList<OnAppLifecycleChangeListener>()
    private var started = 0
    private var background = false

    interface OnAppLifecycleChangeListener {
        fun onForeground()
        fun onBackground()
    }

    fun getInstance() = this

    fun registerListener(listener: OnAppLifecycleChangeListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: OnAppLifecycleChangeListener) {
        listeners.remove(listener)
    }

    /** A newly attached Application is a new host process: nothing started, nobody listening. */
    internal fun watch(app: Application) {
        started = 0
        background = false
        listeners.clear()
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && background) {
            background = false
            listeners.forEach { it.onForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) {
            background = true
            listeners.forEach { it.onBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
