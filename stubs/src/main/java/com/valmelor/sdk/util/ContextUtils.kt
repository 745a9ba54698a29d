// Stand-in for the host SDK's context helpers.
package com.valmelor.sdk.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

fun Context.getAppName(): String = applicationInfo.loadLabel(packageManager).toString()

fun getDp(dp: Int): Int = DensityUtils.dip2px(dp.toFloat())

fun Context.getTargetSdkVersion(): Int = applicationInfo.targetSdkVersion

@JvmName("targetSdkVersionOf")
fun getTargetSdkVersion(ctx: Context): Int = ctx.getTargetSdkVersion()

fun getUriForFile(ctx: Context, file: File): Uri =
    FileProvider.getUriForFile(ctx, ctx.packageName + ".KYGameSdk.FileProvider", file)

fun Context.hasRWExternalStoragePermission(): Boolean =
    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

fun Context.isEmulator(): Boolean =
    Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
        Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
        Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
