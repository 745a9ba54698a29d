/*
 * Pings the server once a minute while a user profile is cached, and opens an account notice when
 * the reply carries certain status codes. starter() picks HeartbeatServiceV2 when it is available;
 * otherwise it starts this service with a STOP extra for both starting and stopping.
 * onStartCommand owns one HandlerThread whose Handler runs run() on that thread, which keeps the
 * blocking network call off the main thread. Each run posts the next one, and the chain ends when
 * the profile is gone, a STOP start arrives or the service is destroyed.
 */
package com.valmelor.sdk.plugin.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import com.valmelor.sdk.bean.BaseResponse
import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.SDK
import com.valmelor.sdk.plugin.api.PluginApi
import com.valmelor.sdk.plugin.util.SdkBuildVersionCompat

class HeartbeatService : Service(), Runnable {

    companion object {
        private val TAG = "HeartbeatService"

        private val KEY_STOP = "STOP"

        /**
         * 60,000 ms, or one minute between pings.
         */
        private val INTERVAL = 1000 * 60L

        /**
         * Uses HeartbeatServiceV2 when it is present, and a stop request stops it. Any exception
         * from the check or the start falls back to this service.
         */
        fun starter(ctx: Context, stop: Boolean = false) {
            try {
                val hasHeartbeatServiceV2 = SdkBuildVersionCompat.hasHeartbeatServiceV2(ctx)
                Log.d(TAG, " hasHeartbeatServiceV2 =" + hasHeartbeatServiceV2)
                if (hasHeartbeatServiceV2) {
                    val intent = Intent()
                    val className = "com.valmelor.sdk.plugin.service.HeartbeatServiceV2"
                    intent.setClassName(ctx, className)
                    if (stop) ctx.stopService(intent) else ctx.startService(intent)
                    Log.d(TAG, "start HeartbeatServiceV2 service")
                } else {
                    startHeartbeatService(ctx, stop)
                }
            } catch (throwable: Exception) {
                Log.e(TAG, "HeartbeatServiceV2 start error", throwable)
                startHeartbeatService(ctx, stop)
            }
        }

        private fun startHeartbeatService(ctx: Context, stop: Boolean = false) {
            Log.d(TAG, "start HeartbeatService service")
            //hasHeartbeatServiceV2 失败的 都用老的
            try {
                val intent = Intent(ctx, HeartbeatService::class.java)
                intent.putExtra(KEY_STOP, stop)
                ctx.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private var mHandlerThread: HandlerThread? = null

    private var mWorkHandler: Handler? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra counts as a start, not a stop.
        val stop = intent?.getBooleanExtra(KEY_STOP, false) ?: false
        if (stop) {
            // A stop cancels the pending ping and ends the worker thread before stopSelf;
            // onDestroy repeats the removal.
            mWorkHandler?.removeCallbacks(this)
            mHandlerThread?.quit()
            this.stopSelf()
        } else {
            // The worker thread is created once. A non-stop start replaces the pending run.
            if (mHandlerThread == null) {
                mHandlerThread = HandlerThread("HeartbeatService")
                mHandlerThread?.start()
                mWorkHandler = Handler(mHandlerThread!!.looper)
            }
            mWorkHandler?.removeCallbacks(this)
            mWorkHandler?.postDelayed(this, INTERVAL)
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed, so pinging resumes only on the next starter() call.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        mWorkHandler?.removeCallbacks(this)
        // quitSafely on API 18+ lets messages that are already due finish, while the older quit
        // drops every pending message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread?.quitSafely()
        } else {
            mHandlerThread?.quit()
        }
        super.onDestroy()
    }

    override fun run() {
        val instance = PluginCache.getInstance()
        // Without a cached user profile the service stops itself and posts no further ping.
        if (instance.userProfile == null) {
            stopSelf()
        } else {
            try {
                val response = PluginApi.service().heartbeat().execute()
                val body = response.body()
                // Non-2xx replies, empty bodies and exceptions all retry after INTERVAL, and
                // handleResponse reschedules on its own.
                if (response.isSuccessful && body != null) {
                    handleResponse(body)
                } else reConnect()
            } catch (e: Exception) {
                reConnect()
            }
        }
    }

    // Shows an account notice for known status codes, then schedules the next ping
    private fun handleResponse(resp: BaseResponse<Any>) {
        // Codes 1503, 2301, 2302 and 1037 show the notice with the exit button, 1504 adds the auth
        // action, and 2303 hides the exit button. Other codes show nothing. For example, 2303
        // passes showExit=false, so only the acknowledgment button appears.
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
        reConnect()
    }

    private fun showAccountNotify(message: String, showExit: Boolean = true, realnameAuth: Boolean = false) {
        // With no game activity the notice is skipped silently, and AccountNotifyAct.starter also
        // drops it while another notice is showing.
        SDK.getGameActivity()?.let {
            AccountNotifyAct.starter(it, message, showExit, realnameAuth)
        }
    }

    private fun reConnect() {
        mWorkHandler?.postDelayed(this, INTERVAL)
    }
}
