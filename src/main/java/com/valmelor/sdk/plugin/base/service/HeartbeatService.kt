/*
 * Runs a background service that, while a user profile is cached, sends a play-duration heartbeat
 * once per interval from its own handler thread and opens notice screens for certain response
 * codes. The companion's mStartTime marks the start of the current duration window. It is reset on
 * creation, on return to foreground, after each successful heartbeat and after a successful
 * duration report. App lifecycle callbacks cancel the pending heartbeat and report elapsed time
 * when the app goes to background, then restart the countdown on foreground.
 */
package com.valmelor.sdk.plugin.base.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.plugin.base.internal.API
import com.valmelor.sdk.plugin.base.internal.HeartbeatResp
import com.valmelor.sdk.plugin.service.AccountNotifyAct
import com.valmelor.sdk.plugin.base.ui.FCMRemindActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeartbeatService : Service(),
    Runnable,
    AppLifecycleObserver.OnAppLifecycleChangeListener {

    private var mWorkHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mStartTime = System.currentTimeMillis()
        // Paired with the unregister in onDestroy so lifecycle callbacks stop reaching this
        // instance once it ends.
        AppLifecycleObserver.registerListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLifecycleObserver.unregisterListener(this)
        // Pending heartbeats are dropped before the looper stops; quitSafely still lets messages
        // that are already due finish.
        mWorkHandler?.removeCallbacks(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread?.quitSafely()
        } else {
            mHandlerThread?.quit()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The worker thread is created only on the first start command; later starts reuse it and
        // its handler.
        if (mHandlerThread == null) {
            mHandlerThread = HandlerThread("HeartbeatService").also {
                it.start()
                mWorkHandler = Handler(it.looper)
            }
        }
        // The first heartbeat fires one INTERVAL after start, on the worker thread. A later start
        // replaces the pending heartbeat instead of adding a second one.
        mWorkHandler?.removeCallbacks(this)
        mWorkHandler?.postDelayed(this, INTERVAL)
        return START_NOT_STICKY
    }

    /**
     * 发送心跳，用户未登录时结束服务
     */
    override fun run() {
        // This runs on the worker thread; with no cached profile the service stops itself and
        // schedules nothing further.
        if (PluginCache.getUserProfileOrNull() == null) {
            stopSelf()
            return
        }
        ping()
    }

    /**
     * Opens a new duration window and restarts the countdown, so the next heartbeat is one full
     * interval after returning.
     */
    override fun onForeground() {
        mStartTime = System.currentTimeMillis()
        mWorkHandler?.removeCallbacks(this)
        mWorkHandler?.postDelayed(this, INTERVAL)
    }

    /**
     * After this, no heartbeat runs until onForeground schedules one again.
     */
    override fun onBackground() {
        mWorkHandler?.removeCallbacks(this)
        reportPlayDuration()
    }

    private fun ping() {
        try {
            // The real-name flag only picks the endpoint; both receive the same elapsed-seconds
            // value.
            val call =
                if (PluginHostCompat.useOfficialRealnameAuthApi) API.heartbeatOfficial(duration = getPlayDuration())
                else API.heartbeat(duration = getPlayDuration())
            // execute blocks, which works here only because run is dispatched on the handler
            // thread.
            val resp = call.execute()
            // On success handleResponse schedules the next ping and mStartTime is reset
            // afterwards. On failure or an empty body only a retry is scheduled and mStartTime
            // stays put, so the next duration also covers the missed interval. Example: the window
            // starts at 0 s, the ping at 60 s fails, and the ping at 120 s reports 120.
            if (resp.isSuccessful && resp.body() != null) handleResponse(resp.body()!!)
                .also { mStartTime = System.currentTimeMillis() }
            else delayPing()
        } catch (e: Exception) {
            delayPing()
        }
    }

    private fun handleResponse(resp: ApiResponse<HeartbeatResp>) {
        val code = resp.code
        val msg = resp.message
        // Codes not listed open no screen. 2303 opens the account notice without the exit option.
        when (code) {
            1037 -> showAccountNotify(msg)
            2301,
            2302 -> showAccountNotify(msg)
            2303 -> showAccountNotify(msg, false)
            1509 -> {
                FCMRemindActivity.starter(PluginHostCompat.getContext(), msg)
            }
        }
        // Always rescheduled, even after opening a screen, so polling continues until run finds no
        // profile or the service is destroyed.
        delayPing()
    }

    private fun showAccountNotify(msg: String, showExit: Boolean = true) {
        AccountNotifyAct.starter(PluginHostCompat.getContext(), msg, showExit)
    }

    private fun delayPing() {
        mWorkHandler?.postDelayed(this, INTERVAL)
    }

    companion object {
        private const val TAG = "HeartbeatService"

        // Minute
        private const val INTERVAL: Long = 60L * 1000L

        /**
         * Starting an already running service only reaches onStartCommand again, which resets the
         * countdown.
         */
        @JvmStatic
        fun starter(ctx: Context) {
            val intent = Intent(ctx, HeartbeatService::class.java)
            ctx.startService(intent)
        }

        /**
         * 距 mStartTime 的秒数
         */
        private fun getPlayDuration(): Int {
            // Integer division drops partial seconds: 90,500 ms elapsed gives 90.
            return ((System.currentTimeMillis() - mStartTime) / 1000).toInt()
        }

        /**
         * Shared by the service instance and by reportPlayDuration, which does not need a running
         * service.
         */
        internal var mStartTime = 0L

        /**
         * Sends the report asynchronously. Each early return in the callback leaves mStartTime
         * unchanged, so a failed or non-zero-code report lets the same elapsed time be counted
         * again later.
         */
        fun reportPlayDuration() {
            if (PluginCache.getUserProfileOrNull() == null) {
                return
            }
            // 计算时间
            API.reportPlayDuration(duration = getPlayDuration()).enqueue(object : Callback<ApiResponse<Void>> {
                override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                    tr.printStackTrace()
                }

                override fun onResponse(
                    call: Call<ApiResponse<Void>>,
                    resp: Response<ApiResponse<Void>>
                ) {
                    if (call.isCanceled) {
                        return
                    }
                    if (!resp.isSuccessful) {
                        return
                    }
                    val apiResp = resp.body()
                    if (apiResp == null) {
                        return
                    }
                    if (apiResp.code != 0) {
                        return
                    }
                    mStartTime = System.currentTimeMillis()
                }
            })
        }
    }
}
