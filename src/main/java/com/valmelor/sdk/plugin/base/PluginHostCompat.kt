/*
 * A singleton that implements PluginHostCall by forwarding each call to one PluginHost, built once
 * through PluginHostFactory when the object is first used. Most methods pass straight through.
 * logout and isEmulator check sdkVersionCode, so one plugin build can run against hosts that
 * expose different methods. It also adds two helpers: whether the official real-name API is
 * switched on, read from Configurations, and the game Activity's orientation.
 */
package com.valmelor.sdk.plugin.base

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PluginHost
import com.valmelor.sdk.internal.PluginHostFactory
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.sdkVersionCode
import com.valmelor.sdk.util.isEmulator

/**
 * 为了兼容SDK不同版本所提供的PluginHost接口。
 */
object PluginHostCompat : PluginHostCall {

    /**
     * Created during object initialisation and shared by every call, so a failure inside the
     * factory makes the whole object unusable.
     */
    private val mPluginHostImpl: PluginHost = PluginHostFactory.newInstance().create()

    fun isEmulator(): Boolean {
        // Hosts below 657 always report false without any check; for example, sdkVersionCode 656
        // returns false.
        return if (sdkVersionCode >= 657) {
            mPluginHostImpl.context.isEmulator()
        } else {
            false
        }
    }

    /**
     * True only when a configuration is loaded and its flag equals 1. A null configuration, or a
     * flag of 0 or 2, gives false.
     */
    val useOfficialRealnameAuthApi: Boolean get() {
        return Configurations.get()?.officialRealnameAuthEnabled == 1
    }

    override fun getContext(): Context {
        return mPluginHostImpl.context
    }

    override fun getAppId(): Int {
        return mPluginHostImpl.appId
    }

    override fun getAppKey(): String {
        return mPluginHostImpl.appKey
    }

    override fun getFxAppId(): Int {
        return mPluginHostImpl.fxAppId
    }

    override fun getFxAppKey(): String {
        return mPluginHostImpl.fxAppKey
    }

    override fun getChannelId(): String {
        return mPluginHostImpl.channelId
    }

    override fun getFxChannelId(): Int {
        return mPluginHostImpl.fxChannelId
    }

    override fun getMainActivity(): Activity? {
        return mPluginHostImpl.mainActivity
    }

    override fun onNewRegisterUser() {
        mPluginHostImpl.onNewRegisterUser()
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
        mPluginHostImpl.onLoginSuccess(userInfo)
    }

    override fun onLoginFailed() {
        mPluginHostImpl.onLoginFailed()
    }

    override fun onPayFailed(message: String) {
        mPluginHostImpl.onPayFailed(message)
    }

    override fun onPaySuccess(amount: Int, payChannel: PayChannel) {
        mPluginHostImpl.onPaySuccess(amount, payChannel)
    }

    override fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) {
        mPluginHostImpl.onRealnameAuthSuccess(age, dispatch)
    }

    override fun setFloaterImpl(floater: Floater) {
        mPluginHostImpl.setFloaterImpl(floater)
    }

    override fun updateFloater() {
        mPluginHostImpl.updateFloater()
    }

    override fun toggleFloater() {
        mPluginHostImpl.toggleFloater()
    }

    override fun addEventStats(vararg stats: EventStats) {
        mPluginHostImpl.addEventStats(*stats)
    }

    override fun logout() {
        // From 655 on, the host's onLogout is called; a host at 654 is called through logout()
        // instead.
        if (sdkVersionCode >= 655) {
            mPluginHostImpl.onLogout()
        } else {
            mPluginHostImpl.logout()
        }
    }

    override fun onExitGame() {
        mPluginHostImpl.onExitGame()
    }

    /**
     * Read fresh on every access as a Configuration.ORIENTATION_* value.
     */
    val gameActivityOrientation: Int get() {
        // Falls back to portrait when there is no main Activity or no configuration.
        return getMainActivity()?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
    }
}
