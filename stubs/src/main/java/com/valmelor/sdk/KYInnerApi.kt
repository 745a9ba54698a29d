// Stand-in for the host SDK's inner API: the app key from HostStandIn.
package com.valmelor.sdk

object KYInnerApi {
    fun getInstance() = this

    fun appKey(): String = HostStandIn.appKey
}
