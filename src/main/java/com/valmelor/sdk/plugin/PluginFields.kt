/*
 * Exposes process-wide SDK values as top-level properties. User fields are read live from the
 * PluginCache profile on each access. Device, key and plugin values are computed once, on first
 * read, through lazy delegates. Many of them use ctx, which resolves through SDK, so KYSDKVisitor
 * must already be able to supply an application context. Key and channel values come from
 * jsInterface.api and throw PluginInitException when absent, and APP_ID is derived from APP_KEY.
 */
package com.valmelor.sdk.plugin

import android.content.ContentResolver
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.didi.virtualapk.PluginManager
import com.didi.virtualapk.internal.LoadedPlugin
import com.valmelor.sdk.internal.KYSDKVisitor
import com.valmelor.sdk.plugin.util.SdkBuildVersionCompat

private const val DEFAULT_IMEI = "fffffffffffffff"

/**
 * Holds the last value given to UNREAD, so the count is still readable while no user profile is
 * cached.
 */
private var unreadCache: Int = 0

/**
 * Each read goes to the current profile, and with no profile the result is an empty string rather
 * than null.
 */
val UID: String
    get() = PluginCache.getInstance().userProfile?.userId ?: ""

val SESSION_ID: String
    get() = PluginCache.getInstance().userProfile?.sessionId ?: ""

//未读信息数量
var UNREAD: Int
    get() = PluginCache.getInstance().userProfile?.unread ?: unreadCache
    set(value) {
        // The setter writes both the profile, when there is one, and the fallback field, so the
        // getter returns the same count with or without a profile.
        PluginCache.getInstance().userProfile?.unread = value
        unreadCache = value
    }

var firstAlterPwd: Boolean = false

val ANDROID_ID: String by lazy {
    ctx.contentResolver.getNonEmptyField(Settings.Secure.ANDROID_ID)
}

/**
 * Settings.Secure.getString returns null for an absent setting, and that becomes an empty string
 * here.
 */
private fun ContentResolver.getNonEmptyField(name: String): String = Settings.Secure.getString(this, name) ?: ""

val APP_ID: Int by lazy {
    try {
        // The part of APP_KEY after its first 16 characters is read as a decimal number, so a tail
        // of "1024" gives 1024. A non-numeric tail raises PluginInitException, and since Kotlin's
        // lazy does not cache a thrown exception, the next read tries again.
        APP_KEY.substring(16).toInt()
    } catch (e: NumberFormatException) {
        throw PluginInitException()
    }
}

val APP_KEY: String by lazy {
    // A null from getData(0) fails initialisation instead of yielding an empty key, and CHANNEL_ID
    // does the same with getData(1).
    jsInterface.api.getData(0) ?: throw PluginInitException()
}

val CHANNEL_ID: String by lazy {
    jsInterface.api.getData(1) ?: throw PluginInitException()
}

val ctx: Context by lazy { SDK.appContext() }

//apk下载目录
val DOWNLOAD_DIR: String by lazy { ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath }

val IMEI: String by lazy {
    // DEFAULT_IMEI is returned when the telephony service is missing, when deviceId is null, or
    // when the call throws SecurityException.
    try {
        val telephonyMgr = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        telephonyMgr?.deviceId ?: DEFAULT_IMEI
    } catch (e: SecurityException) {
        DEFAULT_IMEI
    }
}

val MAC: String by lazy {
    // From Android O on, no Wi-Fi lookup is made and the value is always empty.
    if (SdkBuildVersionCompat.hasO()) {
        ""
    } else {
        val wifiMgr = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val wifiInfo = wifiMgr?.connectionInfo
        wifiInfo?.macAddress ?: ""
    }
}
//插件：基础
val PLUGIN_BASE: LoadedPlugin by lazy { PluginManager.getInstance(ctx).getLoadedPlugin("com.valmelor.assist") }

//插件：个人中心
val PLUGIN_CENTER: LoadedPlugin by lazy { PluginManager.getInstance(ctx).getLoadedPlugin("com.valmelor.center") }

//插件：登录
val PLUGIN_LOGIN: LoadedPlugin by lazy { PluginManager.getInstance(ctx).getLoadedPlugin("com.valmelor.login") }

//插件：支付
val PLUGIN_PAY: LoadedPlugin by lazy { PluginManager.getInstance(ctx).getLoadedPlugin("com.valmelor.payment") }

val SDK: KYSDKVisitor by lazy { KYSDKVisitor.getInstance() }

val UA: String by lazy {
    // From Android P on, the WebView agent is used unchanged. Older versions append "
    // Valmelor/<version>" to http.agent, and a blank agent gets no separating space.
    if (SdkBuildVersionCompat.hasP()) {
        WebSettings.getDefaultUserAgent(ctx)
    } else {
        val ua = System.getProperty("http.agent") ?: ""
        if (ua.isNotEmpty() && ua.isNotBlank()) {
            StringBuilder().append(ua).append(" ").append("Valmelor/").append(com.valmelor.sdk.BuildConfig.VERSION_NAME).toString()
        } else {
            (ua + "Valmelor/" + com.valmelor.sdk.BuildConfig.VERSION_NAME)
        }
    }
}
