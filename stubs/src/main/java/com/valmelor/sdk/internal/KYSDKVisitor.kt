// Stand-in for the host SDK's visitor: reads HostStandIn live and records what it is told.
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import com.valmelor.sdk.HostStandIn

object KYSDKVisitor {
    fun getInstance() = this

    fun appContext(): Context = HostStandIn.app

    fun logout() {
        HostStandIn.calls.add("logout")
        HostStandIn.logout()
    }

    fun getGameActivity(): Activity? = HostStandIn.gameActivity

    fun getActivity(): Activity? = HostStandIn.mainActivity

    fun onExitGame() {
        HostStandIn.calls.add("onExitGame")
    }
}
