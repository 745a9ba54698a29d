/*
 * Runs a started service that downloads one APK through the system DownloadManager and installs it
 * once the download finishes. starter launches the service. onStartCommand enqueues the request
 * once, keeps its id in mTaskId and registers downloadReceiver for completion broadcasts. Each
 * broadcast runs checkDownloadStatus, which looks up that id and starts installation on success;
 * it stops the service on success or failure and otherwise leaves it running.
 */
package com.valmelor.sdk.plugin.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.valmelor.sdk.plugin.DOWNLOAD_DIR
import com.valmelor.sdk.plugin.ctx
import com.valmelor.sdk.plugin.ext.startInstall
import com.valmelor.sdk.plugin.ext.toast
import com.valmelor.sdk.util.Logger
import java.io.File

/**
 * 下载服务，下载小新助手
 */
class DownloadService : Service() {

    companion object {
        private const val DOWNLOAD_URL = "https://dl.vendor.example/assistant.apk"
        private const val TAG = "DownloadService"
        private const val FILENAME = "小新助手.apk"

        fun starter(ctx: Context) {
            val intent = Intent(ctx, DownloadService::class.java)
            ctx.startService(intent)
        }
    }

    /**
     * Zero means nothing is enqueued yet; enqueue's returned id later filters the status query.
     */
    private var mTaskId: Long = 0
    private lateinit var mDownloadManager: DownloadManager

    override fun onBind(intent: Intent?): Nothing? = null

    override fun onCreate() {
        super.onCreate()
        Logger.d(TAG, "onCreate: 下载服务启动...")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) stopSelf()
        else {
            // A repeated start while a download is pending only shows a toast, so the service
            // never enqueues twice.
            if (mTaskId > 0) {
                applicationContext.toast("正在下载...")
            } else {
                Logger.d(TAG, "onStartCommand: 开始下载小新助手...")
                val request = DownloadManager.Request(Uri.parse(DOWNLOAD_URL))
                request.setTitle("小新助手")
                // From API 16 metered networks are allowed explicitly; below that the request is
                // limited to mobile networks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    request.setAllowedOverMetered(true)
                else
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE)
                request.setMimeType("application/vnd.android.package-archive")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                request.setDestinationInExternalFilesDir(applicationContext, Environment.DIRECTORY_DOWNLOADS, FILENAME)
                mDownloadManager = applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                mTaskId = mDownloadManager.enqueue(request)
                // Registered only after mDownloadManager is assigned, which checkDownloadStatus
                // depends on.
                registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast fires for any finished download; the id filter in checkDownloadStatus
            // selects this one.
            checkDownloadStatus()
        }
    }

    private fun checkDownloadStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(mTaskId)
        val cursor = mDownloadManager.query(query)
        // Other statuses leave the service running until a later broadcast.
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Logger.d(TAG, "checkDownloadStatus: 小新助手下载完成，开始安装...")
                ctx.startInstall(File(DOWNLOAD_DIR, FILENAME))
                stopSelf()
            } else if (status == DownloadManager.STATUS_FAILED) {
                stopSelf()
            }
        }
        cursor.close()
    }

}
