// Stand-in for the host SDK's plug-in host factory: a host that reads HostStandIn live and records each call.
package com.valmelor.sdk.internal

import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats

object PluginHostFactory {
    fun newInstance() = this

    fun create(): PluginHost = object : PluginHost {
        override val context get() = HostStandIn.app
        override val appId get() = HostStandIn.appId
        override val appKey get() = HostStandIn.appKey
        override val fxAppId get() = HostStandIn.fxAppId
        override val fxAppKey get() = HostStandIn.fxAppKey
        override val channelId get() = HostStandIn.channelId
        override val fxChannelId get() = HostStandIn.fxChannelId
        override val mainActivity get() = HostStandIn.mainActivity
        override fun onNewRegisterUser() = record("onNewRegisterUser")
        override fun onLoginSuccess(userInfo: UserInfo) = record("onLoginSuccess")
        override fun onLoginFailed() = record("onLoginFailed")
        override fun onPayFailed(message: String) = record("onPayFailed($message)")
        override fun onPaySuccess(amount: Int, payChannel: PayChannel) = record("onPaySuccess($amount)")
        override fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) = record("onRealnameAuthSuccess($age, $dispatch)")
        override fun setFloaterImpl(floater: Floater) = record("setFloaterImpl")
        override fun updateFloater() = record("updateFloater")
        override fun toggleFloater() = record("toggleFloater")
        override fun addEventStats(vararg stats: EventStats) = record("addEventStats(${stats.size})")
        override fun onExitGame() = record("onExitGame")

        override fun onLogout() {
            record("onLogout")
            HostStandIn.logout()
        }

        override fun logout() {
            record("logout")
            HostStandIn.logout()
        }

        private fun record(call: String) {
            HostStandIn.calls.add(call)
        }
    }
}
