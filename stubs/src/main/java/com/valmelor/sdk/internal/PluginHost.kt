// Stand-in for the host SDK's plug-in host interface.
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats

interface PluginHost {
    val context: Context
    val appId: Int
    val appKey: String
    val fxAppId: Int
    val fxAppKey: String
    val channelId: String
    val fxChannelId: Int
    val mainActivity: Activity?
    fun onNewRegisterUser()
    fun onLoginSuccess(userInfo: UserInfo)
    fun onLoginFailed()
    fun onPayFailed(message: String)
    fun onPaySuccess(amount: Int, payChannel: PayChannel)
    fun onRealnameAuthSuccess(age: Int, dispatch: Boolean)
    fun setFloaterImpl(floater: Floater)
    fun updateFloater()
    fun toggleFloater()
    fun addEventStats(vararg stats: EventStats)
    fun onLogout()
    fun logout()
    fun onExitGame()
}
