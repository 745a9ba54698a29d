// Stand-in for the host SDK's close helper.
package com.valmelor.sdk.util

import java.io.Closeable
import java.io.IOException

object CloseUtils {
    fun closeIO(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
