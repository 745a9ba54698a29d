// Stand-in for the host SDK's logout notifier.
package com.valmelor.sdk.internal

import java.util.Observable

object LogoutAwareObservable : Observable() {
    fun onLogout() {
        setChanged()
        notifyObservers()
    }
}
