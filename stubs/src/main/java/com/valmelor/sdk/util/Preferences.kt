// Stand-in for the host SDK's preferences, kept in the attached Application's shared preferences.
package com.valmelor.sdk.util

import android.content.Context
import com.valmelor.sdk.HostStandIn

object Preferences {
    fun putLong(key: String, value: Long) {
        HostStandIn.app.getSharedPreferences("host_sdk", Context.MODE_PRIVATE).edit().putLong(key, value).apply()
    }
}
