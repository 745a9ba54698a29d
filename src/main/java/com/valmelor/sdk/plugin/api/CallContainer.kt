/*
 * Collects Retrofit calls so that they can be cancelled and forgotten all at once.
 */
package com.valmelor.sdk.plugin.api

import retrofit2.Call

class CallContainer {

    private val mCalls = mutableListOf<Call<*>>()

    fun add(call: Call<*>) {
        mCalls.add(call)
    }

    fun clear() {
        try {
            mCalls.forEach {
                // Only calls that have started and are not already cancelled get cancelled. An
                // exception here skips the clear.
                if (!it.isCanceled && it.isExecuted) it.cancel()
            }
            mCalls.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
