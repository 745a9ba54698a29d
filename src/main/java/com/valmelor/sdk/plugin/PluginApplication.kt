/*
 * Logs the device user agent when the plugin application starts and activates the install on its
 * first launch. A stored first-run flag decides whether to send the activation request, which goes
 * out asynchronously with a channel ID. The flag is set to false only when the server replies with
 * code 0. Every other outcome shows a toast and leaves the flag unchanged, so activation is tried
 * again on the next launch. onCreate returns before any reply arrives.
 */
package com.valmelor.sdk.plugin

import android.app.Application
import android.content.Context

import com.valmelor.sdk.bean.BaseResponse
import com.valmelor.sdk.plugin.api.PluginApi
import com.valmelor.sdk.plugin.ext.toast
import com.valmelor.sdk.util.DeviceUtils
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.MetaUtils

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PluginApplication : Application() {
    companion object {
        private const val TAG = "PluginApplication"
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Logger.d(TAG, "attachBaseContext: 插件Application#attachBaseContext()")
    }

    override fun onCreate() {
        super.onCreate()
        Logger.d(TAG, "onCreate: 插件Application#onCreate()")
        val ua = DeviceUtils.getUA(this)
        Logger.d(TAG, "onCreate: $ua")

        // Defaults to true when the key is missing, so a fresh install always attempts activation.
        val isFirst = Prefs.prefs.getBoolean(Prefs.KEY_FIRST_RUN, true)
        val fxChannelId = MetaUtils.getInt(ctx, "FX_CHANNEL_ID")
        Logger.d(TAG, "onCreate: 获取发行渠道ID = $fxChannelId")
        if (isFirst) {
            Logger.d(TAG, "onCreate: 第一次启动APP，开始激活。")
            val call =
                PluginApi.service().active(
                    channelId = if (fxChannelId > 0) fxChannelId.toString() else CHANNEL_ID
                )

            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // show toasts directly.
            call.enqueue(object : Callback<BaseResponse<Any>?> {
                override fun onResponse(
                    call: Call<BaseResponse<Any>?>,
                    response: Response<BaseResponse<Any>?>
                ) {
                    // A cancelled call shows no message.
                    if (!call.isCanceled) {
                        if (response.isSuccessful) {
                            val body = response.body()
                            // An HTTP success with no parsable body is reported as a connection
                            // error.
                            if (body == null) {
                                ctx.toast(HTTP_ERROR_CONNECT)
                            } else {
                                // A nonzero code shows the server's errorMsg; only code 0 records
                                // that the first run is done.
                                if (body.code != 0) { // 失败
                                    ctx.toast(body.errorMsg)
                                } else { // 成功
                                    // 修改第一次启动的标记
                                    Prefs.put(Prefs.KEY_FIRST_RUN, false)

                                }
                            }
                        } else { // 服务异常
                            // A non-2xx HTTP status is reported as a service error.
                            ctx.toast(HTTP_ERROR_SERVICE)
                        }
                    }
                }

                override fun onFailure(call: Call<BaseResponse<Any>?>, t: Throwable) {
                    // The stack trace is printed even when the call was cancelled.
                    t.printStackTrace()

                    if (!call.isCanceled) {
                        // Timeouts get their own message; every other failure is reported as a
                        // connection error.
                        if (t is SocketTimeoutException) { // 连接超时
                            ctx.toast(HTTP_ERROR_TIMEOUT)
                        } else { // 连接失败
                            ctx.toast(HTTP_ERROR_CONNECT)
                        }
                    }
                }
            })
        }
    }
}
