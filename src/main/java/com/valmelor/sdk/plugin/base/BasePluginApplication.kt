/*
 * Sets up the plugin application process. It clears a stale oat folder on one platform/SDK
 * combination, starts the configuration download, and hooks logout and foreground events. On
 * logout, it clears the flag that asks for the real-name screen to reopen. On each return to the
 * foreground, it reopens that screen if a logged-in user left verification unfinished and the
 * screen is not already showing.
 */
package com.valmelor.sdk.plugin.base

import android.app.Application
import android.os.Build
import android.util.Log
import com.valmelor.sdk.KYGameSdk
import com.valmelor.sdk.internal.AppLifecycleObserver
import com.valmelor.sdk.internal.LogoutAwareObservable
import com.valmelor.sdk.plugin.base.ui.RealNameAuthActivity
import com.valmelor.sdk.sdkVersionCode
import com.valmelor.sdk.sdkVersionName
import java.io.File
import java.util.Observable
import java.util.Observer

class BasePluginApplication : Application(), AppLifecycleObserver.OnAppLifecycleChangeListener {
    companion object {
        private const val TAG = "BasePluginApplication"
    }

    override fun onCreate() {
        super.onCreate()
        // This runs only on Android 10 (API 29) and when the SDK build code is at or below this
        // bound. The oat folder sits inside the private per-version plugin directory.
        if (sdkVersionCode <= 685 && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            Log.d(TAG, "onCreate: 删除oat文件")
            val dir = PluginHostCompat.getContext().getDir("plugins-$sdkVersionName", MODE_PRIVATE)
            Log.d(TAG, "onCreate: ${dir.path}")
            try {
                Log.d(TAG, "onCreate: deleteOat success = ${deleteDir(File(dir, "oat"))}")
            } catch (tr: Exception) {
                tr.printStackTrace()
            }
        }

        // The request is asynchronous, so the gift helpers read no configuration until its
        // callback stores one.
        Configurations.load()
        LogoutAwareObservable.addObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                // A logout clears the pending restart, so the next foreground return will not
                // reopen verification for a user who is gone.
                sRequireRestartRealNameAuthActivity.set(false)
                reportOfflineEvent()
            }
        })
        AppLifecycleObserver.registerListener(this)
    }

    /**
     * Deletes the directory depth first. It returns true when the folder is already missing and
     * false for a null path or a non-directory. It stops with false at the first child that fails
     * to delete, which can leave the tree partly removed.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        if (!dir.exists()) {
            return true
        }
        if (!dir.isDirectory) {
            return false
        }
        val childFiles = dir.listFiles()
        if (childFiles != null && childFiles.isNotEmpty()) {
            for (file in childFiles) {
                val delete = if (file.isFile) {
                    file.delete()
                } else if (file.isDirectory) {
                    deleteDir(file)
                } else {
                    // An entry that is neither a file nor a directory is skipped and does not
                    // count as a failure.
                    continue
                }
                if (!delete) {
                    return false
                }
            }
        }
        // The directory itself is deleted only after all of its children, because the delete call
        // fails on a non-empty directory.
        return dir.delete()
    }

    override fun onForeground() {
        Log.d(TAG, "onForeground: APP切回前台，检查实名认证界面是否显示")
        // Both guards prevent a second verification window from opening over an existing one, or
        // before login.
        if (!KYGameSdk.isLogged() || sIsRealNameAuthActivityShowing.get()) {
            Log.d(TAG, "onForeground: 未登录或实名认证窗口存在，跳过")
            return
        }
        if (sRequireRestartRealNameAuthActivity.get()) {
            Log.d(TAG, "onForeground: 没有实名认证成功，重启实名认证界面")
            RealNameAuthActivity.starter(PluginHostCompat.getContext(), RealNameAuthActivity.SCENE_LOGIN_REMIND, false)
        } else {
            Log.d(TAG, "onForeground: 实名认证成功，不需要重启实名认证界面")
        }
    }

    override fun onBackground() {
    }
}
