/*
 * Android Context helpers that check whether a package is installed, launch it, install an APK
 * file and check runtime permissions. The target SDK read by getTargetSdkVersion steers both
 * hasPermissions and getFileUriCompat. startInstall depends on getFileUriCompat, which returns a
 * FileProvider content Uri only when both the app's target SDK and the device are Android 7.0 or
 * later, and a plain file Uri otherwise.
 */
package com.valmelor.sdk.plugin.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.content.PermissionChecker
import com.valmelor.sdk.plugin.ctx
import java.io.File

/**
 * Evaluated lazily on first use, so ctx must already be set before getFileUriCompat takes the
 * FileProvider branch; the value must equal the authorities attribute of the provider declared in
 * the manifest.
 */
private val FILE_PROVIDER_AUTHORITY by lazy {
    ctx.packageName + ".KYGameSdk.FileProvider"//SDK 过滤包名  保证唯一性
}

/**
 * 是否安装某个app
 * @param packageName app包名
 */
fun Context.installed(packageName: String): Boolean {
    // getApplicationInfo throws NameNotFoundException for an unknown package, and any exception
    // here is reported as not installed.
    return try {
        packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 打开某个app
 * @param packageName app包名
 */
fun Context.openApp(packageName: String) {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    // Null when the package has no launcher activity or is absent, in which case nothing is
    // started.
    if (intent != null) {
        // Required because the receiver may be a non-Activity Context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}

/**
 * 安装app
 * @param file app 安装文件
 * todo 配置 适配安卓7.0 provider
xml编码:

<provider
android:name="android.support.v4.content.FileProvider"
android:authorities="com.xxx.xxxx"
android:exported="false"
android:grantUriPermissions="true">
<meta-data
android:name="android.support.FILE_PROVIDER_PATHS"
android:resource="@xml/file_paths" />
</provider>

<files-path
name="com_xxx_xxxx_files"
path="." />

 */
fun Context.startInstall(file: File) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.setDataAndType(getFileUriCompat(file), "application/vnd.android.package-archive")
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // Lets the package installer read a FileProvider content Uri it does not own.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(intent)
}

/**
 * 获取targetSdkVersion
 */
fun Context.getTargetSdkVersion(): Int {
    return packageManager.getApplicationInfo(this.packageName, 0)?.targetSdkVersion ?: 0
}

/**
 * 是否有某权限
 */
fun Context.hasPermissions(vararg perms: String): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Apps targeting below API 23 get permissions at install time, so PermissionChecker is
        // used to also see permissions the user revoked in settings.
        if (getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            for (perm in perms) {
                val permissionCheck = ContextCompat.checkSelfPermission(this, perm)
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        } else {
            for (perm in perms) {
                if (PermissionChecker.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        }
        // Reached only when no permission was denied, so an empty perms list gives true.
        true
    } else {
        true
    }
}

/**
 * 获取文件Uri, 安卓7.0及以上使用 FileProvider
 */
fun Context.getFileUriCompat(file: File): Uri {
    // Both checks must pass: for example, target 23 on an API 28 device still yields a file Uri.
    return if (getTargetSdkVersion() >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file)
    } else {
        Uri.fromFile(file)
    }
}
