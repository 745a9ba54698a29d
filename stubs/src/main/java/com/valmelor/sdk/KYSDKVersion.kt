// Stand-in for the host SDK's version: whatever HostStandIn says, read live.
package com.valmelor.sdk

val sdkVersionCode: Int
    get() = HostStandIn.versionCode

val sdkVersionName: String
    get() = HostStandIn.versionName

object KYSDKVersion {
    @JvmStatic
    fun getSDKVersionCode(): Int = HostStandIn.versionCode
}
