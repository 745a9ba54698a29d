/*
 * Top-level actions for the host game: opening or fetching a companion app, logging out, and
 * shutting the game down. Logout and exit both clear PluginCache and stop the same set of services
 * through stopServices. When HeartbeatServiceV2 is available, both first call reportPlayDuration
 * before that teardown.
 */
package com.valmelor.sdk.plugin

import android.content.Intent
import android.os.Handler
import com.valmelor.sdk.plugin.ext.installed
import com.valmelor.sdk.plugin.ext.openApp
import com.valmelor.sdk.plugin.ext.startInstall
import com.valmelor.sdk.plugin.service.DownloadService
import com.valmelor.sdk.plugin.service.HeartbeatServiceV2
import com.valmelor.sdk.plugin.util.SdkBuildVersionCompat
import java.io.File

private const val TAG = "PluginFunctions"

/**
 * An installed app is opened directly. Otherwise an APK already in DOWNLOAD_DIR is installed, and
 * only when that file is absent is DownloadService started.
 */
fun downloadXiaoXin() {
    if (ctx.installed(XIAO_XIN_PACKAGE)) {
        ctx.openApp(XIAO_XIN_PACKAGE)
    } else {
        val file = File(DOWNLOAD_DIR, "\u5c0f\u65b0\u52a9\u624b.apk")
        if (file.exists()) {
            ctx.startInstall(file)
        } else {
            DownloadService.starter(ctx)
        }
    }
}

fun logout() {
    if (SdkBuildVersionCompat.hasHeartbeatServiceV2(ctx)) {
        HeartbeatServiceV2.reportPlayDuration()
    }
    SDK.logout()
    PluginCache.getInstance().clear()
    stopServices()
}

fun appExitComplete() {
    if (SdkBuildVersionCompat.hasHeartbeatServiceV2(ctx)) {
        HeartbeatServiceV2.reportPlayDuration()
        // Here exitGame runs 500 ms after reportPlayDuration instead of at once. The no-argument
        // Handler binds to the calling thread's Looper, so the caller needs one.
        Handler().postDelayed({ exitGame() }, 500L)
    } else {
        exitGame()
    }
}

internal fun exitGame() {
    PluginCache.getInstance().clear()
    stopServices()
    try {
        // onExitGame is found by reflection on the SDK object's runtime class. If the method is
        // missing or its call throws, the process ends through System.exit(0).
        val method = SDK.javaClass.getMethod("onExitGame")
        method.invoke(SDK)
    } catch (e: Exception) {
        System.exit(0)
    }
}

private fun stopServices() {
    // Services are stopped by class name, so no class references are needed, and the V2 heartbeat
    // is only stopped when hasHeartbeatServiceV2 reports it.
    ctx.stopService(Intent().apply { setClassName(ctx, "com.valmelor.sdk.plugin.service.HeartbeatService") })
    if (SdkBuildVersionCompat.hasHeartbeatServiceV2(ctx)) {
        ctx.stopService(Intent().apply { setClassName(ctx, "com.valmelor.sdk.plugin.service.HeartbeatServiceV2") })
    }
    ctx.stopService(Intent().apply { setClassName(ctx, "com.valmelor.sdk.plugin.service.TrialService") })
    ctx.stopService(Intent().apply { setClassName(ctx, "com.didi.virtualapk.delegate.LocalService") })
}
