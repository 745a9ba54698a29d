/*
 * Polls the trial-status endpoint once per interval on a private handler thread while a user
 * profile is cached. The status in each reply decides the next step: stop the service, schedule
 * another check, or count toward a limit of ten status-0 replies. Failed or incomplete replies are
 * retried after the same interval.
 */
package com.valmelor.sdk.plugin.base.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.internal.API

class TrialService : Service(), Runnable {

    private var mWorkHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null
    /**
     * Counts status-0 replies for this instance. It is not reset in onStartCommand, so a repeated
     * start keeps the earlier count.
     */
    private var mPingCount = 0

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the queued check first, then stops the worker looper.
        mWorkHandler?.removeCallbacks(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread?.quitSafely()
        } else {
            mHandlerThread?.quit()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (mHandlerThread == null) {
            mHandlerThread = HandlerThread("TrialService").also {
                it.start()
                mWorkHandler = Handler(it.looper)
            }
        }
        // Removing first keeps only one pending check when the service is started again.
        mWorkHandler?.removeCallbacks(this)
        mWorkHandler?.postDelayed(this, INTERVAL)
        return START_NOT_STICKY
    }

    /**
     * 检查试玩状态，用户未登录时结束服务
     */
    override fun run() {
        if (PluginCache.getUserProfileOrNull() == null) {
            stopSelf()
            return
        }
        ping()
    }

    private fun ping() {
        try {
            // execute blocks on the worker thread; any exception, such as a network error, falls
            // into the catch and retries after INTERVAL.
            val resp = API.checkTrial().execute()
            // A reply is acted on only if HTTP succeeded, the body's code is 0 and data is
            // present.
            if (resp.isSuccessful && resp.body() != null && resp.body()!!.code == 0
                && resp.body()!!.data != null
            ) {
                handleResponseCode(resp.body()!!.data!!.status)
            } else {
                delayPing()
            }
        } catch (e: Exception) {
            delayPing()
        }
    }

    private fun handleResponseCode(respCode: Int) {
        when (respCode) {
            // 结束服务
            7 -> stopSelf()
            // 等待，下次重试
            1 -> delayPing()
            // 检查满10次，结束服务
            0 -> {
                // The increment comes before the test. Replies one to nine each schedule another
                // check, and the tenth (count 10) stops the service.
                mPingCount++
                if (mPingCount > 9) {
                    stopSelf()
                } else {
                    delayPing()
                }
            }
            else -> {
                // 其他状态：不再轮询
            }
        }
    }

    /**
     * Each path that keeps polling calls this once per reply, so one check is queued after each
     * completed one.
     */
    private fun delayPing() {
        mWorkHandler?.postDelayed(this, INTERVAL)
    }

    companion object {
        private const val TAG = "TrialService"

        // Minute
        private const val INTERVAL: Long = 60L * 1000L

        @JvmStatic
        fun starter(ctx: Context) {
            val intent = Intent(ctx, TrialService::class.java)
            ctx.startService(intent)
        }
    }
}
