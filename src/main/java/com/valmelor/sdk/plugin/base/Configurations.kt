/*
 * Fetches the game configuration once per load call through Retrofit and caches the last
 * successful result. Observers registered with addObserver hear each successful load, and a late
 * observer is called at once if data already exists. Failures, cancellations and empty payloads
 * are only logged or ignored, and they keep any earlier configuration.
 */
package com.valmelor.sdk.plugin.base

import android.util.Log
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.plugin.base.internal.API
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Configurations {
    private const val TAG = "Configurations"
    /**
     * Duplicates are rejected in addObserver, so each observer is notified at most once per load.
     */
    private val mObservers = ArrayList<Observer>()
    /**
     * This stays null until the first success. get() returns it as is, so callers must handle
     * null.
     */
    private var sGameConfigurations: GameConfigurations? = null
    interface Observer {
        fun loadSuccess()
    }

    fun load() {
        API.loadGameConfigurations().enqueue(object : Callback<ApiResponse<GameConfigurations>> {
            override fun onFailure(call: Call<ApiResponse<GameConfigurations>>, tr: Throwable) {
                tr.printStackTrace()
                // A cancelled call ends silently. No error is logged.
                if (call.isCanceled) {
                    return
                }
                val msg = if (tr is SocketTimeoutException) {
                    "网络连接超时，请稍后重试"
                } else {
                    "网络连接失败，请稍后重试"
                }
                // The message is wrapped in ApiResult.Error and read back only for the log line.
                Log.e(TAG, "load game configurations error, ${ApiResult.Error(msg).error}")
            }

            override fun onResponse(
                call: Call<ApiResponse<GameConfigurations>>,
                resp: Response<ApiResponse<GameConfigurations>>
            ) {
                if (call.isCanceled) {
                    return
                }

                // The HTTP status is checked first, then the body's code. A code of 0 with data
                // counts as success, and a code of 0 with no data becomes Nil. A missing body is
                // treated as a network failure.
                val result = if (!resp.isSuccessful) {
                    ApiResult.Error("服务器不稳定，请稍后重试")
                } else {
                    resp.body()?.let { response ->
                        if (response.code == 0) {
                            response.data?.let {
                                ApiResult.Success(it)
                            } ?: ApiResult.Nil
                        } else {
                            ApiResult.Error(response.message, response.code)
                        }
                    } ?: ApiResult.Error("网络连接失败，请稍后重试")
                }
                // Nil matches neither branch, so an empty payload neither logs nor replaces the
                // cached configuration.
                if (result is ApiResult.Error) {
                    Log.e(TAG, "load game configurations error, ${result.error}")
                } else if (result is ApiResult.Success) {
                    sGameConfigurations = result.data
                    notifyObservers()
                }
            }
        })
    }

    fun get(): GameConfigurations? {
        return sGameConfigurations
    }

    fun addObserver(observer: Observer) {
        if (mObservers.contains(observer)) {
            return
        }
        mObservers.add(observer)
        // This replays the cached data so an observer added after loading does not miss it.
        if (sGameConfigurations != null) {
            observer.loadSuccess()
        }
    }

    fun removeObserver(observer: Observer) {
        mObservers.remove(observer)
    }

    /**
     * This notifies in registration order, on whatever thread the Retrofit callback runs.
     */
    internal fun notifyObservers() {
        mObservers.forEach {
            it.loadSuccess()
        }
    }
}
