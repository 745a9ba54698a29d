// Stand-in for the host SDK's public entry: login state from HostStandIn.
package com.valmelor.sdk

object KYGameSdk {
    fun isLogged(): Boolean = HostStandIn.userId != null
}
