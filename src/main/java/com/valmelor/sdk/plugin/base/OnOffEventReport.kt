/*
 * Sends the cached user's offline report, then runs an optional completion callback whatever the
 * report's outcome; results are only logged.
 */
package com.valmelor.sdk.plugin.base

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.plugin.base.internal.API

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "OnOffEventReport"

/**
 * 上报下线行为
 */
internal fun reportOfflineEvent(complete: (() -> Unit)? = null) {
    // Posts the callback to the main looper 200 ms later instead of running it in the caller's
    // stack.
    fun completeLater() {
        if (complete == null) return
        Handler(Looper.getMainLooper()).postDelayed({
            complete.invoke()
        }, 200)
    }

    if (!PluginHostCompat.useOfficialRealnameAuthApi) {
        completeLater()
        return
    }
    val profile = PluginCache.getUserProfileOrNull()
    // With no profile there is no one to report, so the callback runs at once and synchronously.
    if (profile == null) {
        complete?.invoke()
        return
    }
    val fields = mapOf(
            "userid" to profile.userId,
            "sessionid" to profile.sessionId
    )
    // The request is enqueued, so this function returns before either callback below runs.
    API.reportOffline(
            fields
    ).enqueue(object : Callback<ApiResponse<Void>> {
        override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
            tr.printStackTrace()
            // A cancelled call skips the completion callback entirely.
            if (call.isCanceled) return
            complete?.invoke()
            // Timeouts get their own message; every other failure shares a generic one.
            val msg = when (tr) {
                is SocketTimeoutException -> "网络连接超时，请稍后重试"
                else -> "网络连接失败，请稍后重试"
            }
            Log.e(TAG, "上报下线行为失败，${ApiResult.Error(msg).error}")
        }

        override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
            if (call.isCanceled) return
            // The callback runs before the response is checked, so an HTTP error, an empty body or
            // a failed result still lets the caller continue.
            complete?.invoke()
            if (!resp.isSuccessful) {
                Log.e(TAG, "上报下线行为失败，${ApiResult.Error("服务器不稳定，请稍后重试").error}")
                return
            }
            val body = resp.body()
            if (body == null) {
                Log.e(TAG, "上报下线行为失败，${ApiResult.Error("网络连接失败，请稍后重试").error}")
                return
            }
            ApiResult.wrap(body).ifError {
                Log.e(TAG, "上报下线行为失败，${it.error}")
            }.ifSuccess {
                Log.d(TAG, "上报下线行为成功")
            }
        }
    })
}
