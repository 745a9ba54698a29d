/*
 * Pings the server like HeartbeatService and also measures play time: each ping and each switch to
 * the background send the seconds elapsed since mStartTime, and a confirmed send resets it. The
 * service registers with AppLifecycleObserver in onCreate, so foreground events restart both the
 * clock and the ping schedule, while background events cancel the pending ping and report the time
 * on their own. Pings run on a private HandlerThread started by the first onStartCommand.
 * mStartTime lives in the companion, so reportPlayDuration can be called without an instance.
 */
package com.valmelor.sdk.plugin.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import com.valmelor.sdk.bean.BaseResponse
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.SDK
import com.valmelor.sdk.plugin.api.PluginApi
import retrofit2.Call
import retrofit2.Callback

class HeartbeatServiceV2 : Service(), Runnable, AppLifecycleObserver.OnAppLifecycleChangeListener {
    companion object {
        private val TAG = "HeartbeatServiceV2"

        /**
         * One minute, in milliseconds.
         */
        private val INTERVAL = 1000L * 60

        // 开始计时时间 ms(毫秒)
        var mStartTime = 0L
        /**
         * 上传时长 s(秒)
         */
        fun reportPlayDuration() {
            if (PluginCache.getInstance().userProfile == null) {
                return
            }
            // The report is sent asynchronously, and canceled calls are ignored. The clock resets
            // only when the reply body has code 0, so a failed or rejected report keeps counting
            // and the next send covers the longer span.
            PluginApi.service().reportPlayDuration(getPlayDuration())
                    .enqueue(object : Callback<BaseResponse<Any>>{
                        override fun onResponse(call: Call<BaseResponse<Any>>, response: retrofit2.Response<BaseResponse<Any>>) {
                            if (call.isCanceled) return
                            if (response.isSuccessful) {
                                val body = response.body()
                                if (body != null) {
                                    if (body.code == 0) {
                                        mStartTime = System.currentTimeMillis()
                                    }
                                }
                            }
                        }

                        override fun onFailure(call: Call<BaseResponse<Any>>, t: Throwable) {
                            t.printStackTrace()
                        }
                    })
        }

        private fun getPlayDuration(): Int {
            // Truncates to whole seconds: 90,500 ms since mStartTime gives 90.
            val millis = System.currentTimeMillis() - mStartTime
            return (millis / 1000).toInt()
        }

    }

    private var mHandlerThread: HandlerThread? = null
    private var mWorkHandler: Handler? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        // Starts the clock when the service is created; the listener registered here is removed in
        // onDestroy.
        mStartTime = System.currentTimeMillis()
        AppLifecycleObserver.getInstance().registerListener(this)
    }

    override fun onDestroy() {
        AppLifecycleObserver.getInstance().unregisterListener(this)
        mWorkHandler?.removeCallbacks(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread?.quitSafely()
        } else {
            mHandlerThread?.quit()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // There is one worker thread per service instance, and no STOP extra is read here, so
        // stopping goes through stopService.
        if (mHandlerThread == null) {
            mHandlerThread = HandlerThread("HeartbeatServiceV2")
            mHandlerThread?.let {
                it.start()
                mWorkHandler = Handler(it.looper)
            }
        }
        mWorkHandler?.removeCallbacks(this)
        mWorkHandler?.postDelayed(this, INTERVAL)
        // Returns the Service default restart mode, unlike START_NOT_STICKY in HeartbeatService.
        // A later start replaces the pending ping.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning to the foreground restarts the clock, which keeps background time out of the next
     * duration, and waits a full INTERVAL before the next ping.
     */
    override fun onForeground() {
        mStartTime = System.currentTimeMillis()
        mWorkHandler?.removeCallbacks(this)
        mWorkHandler?.postDelayed(this, INTERVAL)
    }

    /**
     * Cancels the pending ping and reports play time. No ping is posted again until onForeground
     * or another start.
     */
    override fun onBackground() {
        mWorkHandler?.removeCallbacks(this)
        reportPlayDuration()
    }

    override fun run() {
        val instance = PluginCache.getInstance()
        if (instance.userProfile == null) {
            stopSelf()
        } else {
            try {
                // The blocking call sends the seconds since mStartTime. The clock resets after
                // handleResponse only on a successful reply with a body, so a failed ping leaves
                // the time for the next attempt.
                val response = PluginApi.service().heartbeatV2(duration = getPlayDuration()).execute()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    handleResponse(body)
                    mStartTime = System.currentTimeMillis()
                } else {
                    delayPing()
                }
            } catch (e: Exception) {
                delayPing()
            }
        }
    }


    // Shows an account notice for known status codes, then schedules the next ping
    private fun handleResponse(resp: BaseResponse<Any>) {
        // Uses the same code-to-notice mapping as HeartbeatService: 1504 adds the auth action,
        // 2303 hides the exit button, and other codes show nothing.
        when (resp.getCode()) {
            1503
            , 2301
            , 2302
            , 1037
            -> {
                showAccountNotify(resp.getErrorMsg())
            }
            1504 -> {
                showAccountNotify(resp.getErrorMsg(), true, true)
            }
            2303 -> {
                showAccountNotify(resp.getErrorMsg(), false)
            }
        }
        delayPing()
    }

    private fun showAccountNotify(message: String, showExit: Boolean = true, realnameAuth: Boolean = false) {
        // Uses SDK.getActivity() rather than the game activity; a null activity skips the notice.
        SDK.getActivity()?.let {
            AccountNotifyAct.starter(it, message, showExit, realnameAuth)
        }
    }

    private fun delayPing() {
        mWorkHandler?.postDelayed(this, INTERVAL)
    }

}
