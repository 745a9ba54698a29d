// Stand-in for the host SDK's background executor.
package com.valmelor.sdk.internal

import java.util.concurrent.Executors

object AsyncExecutor {
    private val io = Executors.newCachedThreadPool()

    fun runOnIoThread(block: () -> Unit) {
        io.execute(block)
    }
}
