/*
 * Base activity that records Retrofit calls started through it and clears that record in
 * onDestroy, before the superclass teardown runs.
 */
package com.valmelor.sdk.plugin.base.ui

import android.support.v4.app.FragmentActivity
import com.valmelor.sdk.plugin.api.CallContainer
import com.valmelor.sdk.plugin.base.CallSupervisor
import retrofit2.Call

open class BaseActivity : FragmentActivity(), CallSupervisor {

    val callContainer = CallContainer()

    protected fun manageCall(call: Call<*>) {
        callContainer.add(call)
    }

    /**
     * Registers the call and returns the same call, so it can be wrapped inline before being
     * enqueued.
     */
    override fun <T> superviseCall(call: Call<T>): Call<T> = call.also { manageCall(it) }

    override fun onDestroy() {
        callContainer.clear()
        super.onDestroy()
    }
}
