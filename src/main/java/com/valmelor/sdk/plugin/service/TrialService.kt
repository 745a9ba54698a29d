/*
 * Polls the plugin API on the service's handler while a user profile is cached. Each start posts a
 * check, and checkTrial enqueues a Retrofit call whose callbacks either schedule the next check
 * one minute later through reCheck or stop the service.
 */
package com.valmelor.sdk.plugin.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.api.PluginApi
import com.valmelor.sdk.util.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrialService : Service() {

    companion object {

        private const val TAG = "TrialService"
        /**
         * One minute in milliseconds: 1 × 60 × 1000 = 60000.
         */
        private const val INTERVAL = 1 * 60 * 1000L

        fun starter(ctx: Context) {
            val intent = Intent(ctx, TrialService::class.java)
            ctx.startService(intent)
        }
    }

    /**
     * Created without a Looper, so it uses the looper of the thread that builds the service.
     */
    private val mHandler = Handler()

    private val mWork = Runnable { checkTrial() }

    /**
     * Counts zero-status replies for the service's whole life and is never reset.
     */
    private var mCount: Int = 0

    override fun onCreate() {
        super.onCreate()
        Logger.d(TAG, "onCreate: 创建8分钟试玩服务")
    }

    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mHandler.post(mWork)
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy: 试玩服务销毁")
    }

    private fun checkTrial() {
        // With no cached profile the service stops and no call is sent.
        PluginCache.getInstance().userProfile ?: return stopSelf()
        val call = PluginApi.service().checkTrial()
        call.enqueue(object : Callback<Int> {
            override fun onFailure(call: Call<Int>, t: Throwable) {
                t.printStackTrace()
                reCheck()
            }

            override fun onResponse(call: Call<Int>, response: Response<Int>) {
                if (!response.isSuccessful) {
                    reCheck()
                    return
                }
                // An empty body becomes -1.
                val status = response.body() ?: -1
                Logger.d(TAG, "onResponse: code ==== $status")
                // A status that matches no branch, such as -1, schedules nothing, so polling ends
                // while the service keeps running.
                when {
                    // Replies one to nine recheck; the tenth zero reply makes mCount 10 and stops
                    // the service.
                    status == 0 -> {
                        mCount++
                        if (mCount > 9) {
                            stopSelf()
                        } else {
                            reCheck()
                        }
                    }
                    status == 7 -> stopSelf()
                    status == 1 -> reCheck()
                }
            }
        })
    }

    private fun reCheck() {
        // One pending check at most, also when a second start sent its own check.
        mHandler.removeCallbacks(mWork)
        mHandler.postDelayed(mWork, INTERVAL)
    }
}
