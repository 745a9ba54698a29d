/*
 * Enqueues a call whose body is a BaseResponse and routes the outcome to three callbacks. For a
 * call not cancelled, complete runs first, then either success with the body's data or error with
 * a message. A cancelled call reaches no callback.
 */
package com.valmelor.sdk.plugin.api

import com.valmelor.sdk.bean.BaseResponse
import com.valmelor.sdk.plugin.HTTP_ERROR_CONNECT
import com.valmelor.sdk.plugin.HTTP_ERROR_SERVICE
import com.valmelor.sdk.plugin.HTTP_ERROR_TIMEOUT
import com.valmelor.sdk.plugin.ctx
import com.valmelor.sdk.plugin.ext.toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.SocketTimeoutException

internal inline fun <reified T> Call<BaseResponse<T>>.asyncCall(
    crossinline error: (msg: String) -> Unit = { ctx.toast(it) },
    crossinline complete: () -> Unit = {},
    crossinline success: (data: T) -> Unit = {}
) = enqueue(object : Callback<BaseResponse<T>> {

    override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
        t.printStackTrace()
        // On failure, a timeout gets its own message and any other throwable gets the connect
        // message.
        if (!call.isCanceled) {
            complete()
            if (t is SocketTimeoutException)
                error.invoke(HTTP_ERROR_TIMEOUT)
            else error.invoke(HTTP_ERROR_CONNECT)
        }
    }

    override fun onResponse(
        call: Call<BaseResponse<T>>,
        response: Response<BaseResponse<T>>
    ) {
        if (!call.isCanceled) {
            complete()
            // A 2xx with no body counts as a connect error, a code other than 0 passes the body's
            // errorMsg, and a non-2xx gives the service message.
            if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    error.invoke(HTTP_ERROR_CONNECT)
                } else if (body.code != 0) {
                    error.invoke(body.errorMsg)
                } else {
                    success.invoke(body.data)
                }
            } else {
                error.invoke(HTTP_ERROR_SERVICE)
            }
        }
    }
})
