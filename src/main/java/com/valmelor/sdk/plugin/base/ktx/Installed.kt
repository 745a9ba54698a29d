/*
 * Checks whether a package is installed, and hands an APK to the system installer through a VIEW
 * intent.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.valmelor.sdk.util.getUriForFile
import java.io.File

fun Context.isInstalledApp(packageName: String): Boolean {
    return try {
        // getApplicationInfo throws for an unknown package, so reaching the next line means the
        // package is installed.
        packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (ex: Exception) {
        false
    }
}

fun startInstallApp(ctx: Context, file: File) {
    // A missing file does nothing, without any message.
    if (file.exists()) {
        val apkPath = getUriForFile(ctx, file)
        startInstallApp(ctx, apkPath)
    }
}

fun startInstallApp(ctx: Context, uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // The read grant lets the installer open the given URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        ctx.startActivity(intent)
    } catch (ex: Exception) {
        ctx.toast("安装失败")
    }
}
