/*
 * Builds the account database helpers from the host context. The internal helper is always
 * returned. The external helper is returned only when the OS version, permission and directory
 * checks pass, and is null otherwise.
 */
package com.valmelor.sdk.plugin.base.data.database

import android.os.Build
import android.os.Environment
import android.util.Log
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.getTargetSdkVersion
import com.valmelor.sdk.util.hasRWExternalStoragePermission
import java.io.File

private const val TAG = "DatabaseProvider"

private const val EXTERNAL_DATABASE_NAME = "sdk3.bin"
private const val INTERNAL_DATABASE_NAME = "xk_accounts.db"
private const val EXTERNAL_DATABASE_DIR = "XKSDK"

/**
 * A plain name makes SQLiteOpenHelper keep the file in the app's own databases directory.
 */
internal fun provideInternalAccountDatabase(): InternalAccountDatabase {
    return InternalAccountDatabase(PluginHostCompat.getContext(), INTERNAL_DATABASE_NAME)
}

/**
 * Covers the deprecated Environment.getExternalStorageDirectory call below.
 */
@Suppress("DEPRECATION")
internal fun provideExternalAccountDatabase(): ExternalAccountDatabase? {
    val targetSdkVersion = PluginHostCompat.getContext().getTargetSdkVersion()
    // Skips the external store only when both the app's target SDK and the device are at R or
    // later. For example, target 29 on an R device still goes on to the permission check.
    if (targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return null
    }

    val applicationContext = PluginHostCompat.getContext()
    val hasPermission = applicationContext.hasRWExternalStoragePermission()
    if (!hasPermission) {
        Logger.err(TAG, "未拥有外部储存空间读写权限，无法创建SD卡数据库")
        return null
    }

    return try {
        val root = Environment.getExternalStorageDirectory()
        val dir = File(root, EXTERNAL_DATABASE_DIR)
        // mkdirs runs only when the directory is missing. If it fails, the method returns null.
        if (!dir.exists() && dir.mkdirs().not()) {
            Logger.err(TAG, "在SD卡下创建数据库目录失败")
            return null
        }
        // A full path makes SQLiteOpenHelper open the file on external storage.
        ExternalAccountDatabase(applicationContext, File(dir, EXTERNAL_DATABASE_NAME).path)

    } catch (e: Exception) {
        // Any exception while reaching external storage is logged and turned into null.
        Log.e(TAG, "访问外部存储空间的数据库出错", e)
        null
    }
}
