/*
 * Broadcasts a closeable flag to registered observers.
 */
package com.valmelor.sdk.plugin.base.ui

import java.util.Observable

object RealNameAuthCloseableState : Observable() {
    fun setCloseable(closeable: Boolean) {
        // Without this, notifyObservers sends nothing.
        setChanged()
        notifyObservers(closeable)
    }
}
