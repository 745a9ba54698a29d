// Stand-in for the host SDK: the one entry through which a run hands the host its Application and login.
package com.valmelor.sdk

import android.app.Activity
import android.app.Application
import com.valmelor.sdk.internal.AppLifecycleObserver

object HostStandIn {
    lateinit var app: Application
        private set
    var appKey = "hostStandInKey001024"
    var appId = 1024
    var channelId = "standin"
    var fxAppId = 2048
    var fxAppKey = "hostStandInFxKey"
    var fxChannelId = 1
    var versionCode = 700
    var versionName = BuildConfig.VERSION_NAME
    var mainActivity: Activity? = null
    var gameActivity: Activity? = null
    val calls: MutableList<String> = mutableListOf()
    var userId: String? = null
        private set
    var sessionId: String? = null
        private set

    fun attach(app: Application) {
        this.app = app
        AppLifecycleObserver.watch(app)
    }

    fun login(userId: String, sessionId: String) {
        this.userId = userId
        this.sessionId = sessionId
    }

    fun logout() {
        userId = null
        sessionId = null
    }
}
