/*
 * Lets an implementation take a Retrofit call and return a call with the same result type.
 */
package com.valmelor.sdk.plugin.base

import retrofit2.Call

interface CallSupervisor {
    fun <T> superviseCall(call: Call<T>): Call<T>
}
