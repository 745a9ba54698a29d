/*
 * Checks what downloadXiaoXin leads to in each case. If the assistant package is installed, its
 * launcher activity starts. If the apk is already in DOWNLOAD_DIR, an install intent starts.
 * Otherwise DownloadService starts, enqueues the download, then installs the apk and stops itself
 * once the completion broadcast reports success. A failed download also stops the service.
 * removeApk deletes the apk after each test, so a file written by one test cannot satisfy another.
 */
package com.valmelor.sdk.plugin

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.valmelor.sdk.plugin.service.DownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class AssistantAppTest : PluginTestBase() {
    private val pkg = "com.kuaiyou.assistant"
    private val apk get() = File(DOWNLOAD_DIR, "小新助手.apk")

    @After
    fun removeApk() {
        apk.delete()
    }

    /**
     * An install start must be a VIEW intent with the package-archive type, a file provider
     * content uri under downloads, and a read grant. Uri.decode lets the expected path be written
     * with the file's non-ASCII name.
     */
    private fun assertInstallStarted() = shadowOf(app).nextStartedActivity.run {
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", action to type)
        assertEquals("content://${app.packageName}.KYGameSdk.FileProvider/downloads/小新助手.apk", Uri.decode(dataString))
        assertTrue(flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun installedAssistantIsOpened() {
        shadowOf(app.packageManager).run {
            // The resolve info gives the package's MAIN and LAUNCHER query a component, and that
            // component is the start the test expects.
            installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
            addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
        }
        downloadXiaoXin()
        assertEquals(ComponentName(pkg, "$pkg.Main"), shadowOf(app).nextStartedActivity.component)
    }

    @Test
    fun downloadedApkIsInstalled() {
        apk.parentFile!!.mkdirs()
        // Any content will do, because the file only has to exist.
        apk.writeText("apk")
        downloadXiaoXin()
        assertInstallStarted()
    }

    @Test
    fun missingApkIsDownloadedThenInstalled() {
        val downloads = app.getSystemService(DownloadManager::class.java)
        // Robolectric numbers downloads from 0, the download provider from 1: 0 goes to another one.
        downloads.enqueue(DownloadManager.Request(Uri.parse("https://dl.vendor.example/other.apk")))
        downloadXiaoXin()
        val start = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, start.component!!.className)
        // Start id 1 should enqueue the assistant download, and it gets request id 1.
        val service = Robolectric.buildService(DownloadService::class.java, start).create().startCommand(0, 1)
        val request = shadowOf(downloads).getRequest(1)
        assertEquals("https://dl.vendor.example/assistant.apk", shadowOf(request).uri.toString())

        // A second start during the download is expected only to toast. The request count stays 2:
        // the other download plus the assistant one.
        service.startCommand(0, 2)
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast())
        assertEquals(2, shadowOf(downloads).requestCount)

        // Marking request 1 successful, broadcasting its id and idling the main looper lets the
        // receiver run, which should lead to the install and a self stop.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        shadowOf(Looper.getMainLooper()).idle()
        assertInstallStarted()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun failedDownloadStopsTheService() {
        val downloads = app.getSystemService(DownloadManager::class.java)
        // No other download was enqueued here, so the service's request has id 0.
        val service = Robolectric.buildService(DownloadService::class.java, Intent()).create().startCommand(0, 1)
        shadowOf(shadowOf(downloads).getRequest(0)).status = DownloadManager.STATUS_FAILED
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
