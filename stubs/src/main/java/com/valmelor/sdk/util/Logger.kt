// Stand-in for the host SDK's logger, over android.util.Log.
package com.valmelor.sdk.util

import android.util.Log

object Logger {
    private const val TAG = "HostSdk"

    fun debug(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (debug()) Log.d(tag, msg)
    }

    fun err(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
