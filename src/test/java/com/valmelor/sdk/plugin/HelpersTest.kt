/*
 * Runs the plugin's small helpers under Robolectric, each test on its own. It covers package
 * checks, opening a launcher, starting an apk install, permission checks, image loading through
 * Glide's disk cache, toast gravity, date parsing, reading a uri's bytes, fragment replacement,
 * the last visible list position, and the attributes set on a card and a loading button.
 */
package com.valmelor.sdk.plugin

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valmelor.sdk.plugin.base.ktx.*
import com.valmelor.sdk.plugin.base.widget.LoadingButton
import com.valmelor.sdk.plugin.ext.*
import com.valmelor.sdk.util.DensityUtils
import com.valmelor.support.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.text.ParseException
import javax.imageio.ImageIO
import com.valmelor.sdk.plugin.base.ktx.assertActivityNotDestroy as alive
import com.valmelor.sdk.plugin.base.ktx.openApp as openLauncher
import com.valmelor.sdk.plugin.base.ktx.toBytes as readBytes
import com.valmelor.sdk.plugin.ext.setLabel as extSetLabel

class HelpersTest : PluginTestBase() {
    private val pkg = "com.kuaiyou.assistant"

    @Test
    fun installAndOpenApps() {
        // The package is unknown at first. Adding a launcher activity is enough for installed to
        // report it.
        assertFalse(app.isInstalledApp(pkg))
        val main = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertTrue(app.installed(pkg))
        app.openLauncher(pkg)
        val open = shadowOf(app).nextStartedActivity
        // The flags must equal NEW_TASK exactly, since the start comes from the application
        // context and not from an activity.
        assertEquals(main to Intent.FLAG_ACTIVITY_NEW_TASK, open.component to open.flags)
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "a.apk")
        // A missing apk starts nothing, because startInstallApp checks that the file exists first.
        startInstallApp(app, apk)
        assertNull(shadowOf(app).nextStartedActivity)
        apk.writeText("apk")
        startInstallApp(app, apk)
        val install = shadowOf(app).nextStartedActivity
        // The provider serves the external downloads directory under the path downloads, and
        // getFileUriCompat must build the same uri.
        assertEquals("content://${app.packageName}.KYGameSdk.FileProvider/downloads/a.apk", install.data.toString())
        assertEquals(install.data, app.getFileUriCompat(apk))
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun permissions() {
        assertFalse(app.hasPermissions(READ_PHONE_STATE))
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        assertTrue(app.hasPermissions(READ_PHONE_STATE))
    }

    @Test
    fun imagesLoadThroughGlideCacheInAppCache() {
        // Glide's private tearDown is called by reflection to drop any instance left by earlier
        // tests, so this load builds a fresh one.
        Glide::class.java.getDeclaredMethod("tearDown").apply { isAccessible = true }.invoke(null)
        val png = File(app.cacheDir, "p.png")
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png)
        val view = ImageView(app).apply { layout(0, 0, 8, 8) }
        view.loadImage(Uri.fromFile(png))
        waitFor { view.drawable != null }
        // An entry other than the journal shows that the image went through the disk cache in
        // cacheDir.
        assertTrue(File(app.cacheDir, "image_manager_disk_cache").list()!!.any { it != "journal" })
        // A destroyed activity must count as not alive.
        assertFalse(alive(buildActivity(Activity::class.java).setup().destroy().get()))
    }

    @Test
    fun toastsCentreOnlyWhereGravityWorks() {
        // The text still shows, but its gravity is not CENTER, which matches gToast's branch when
        // both the SDK and the target SDK are 30 or higher.
        gToast("居中")
        assertEquals("居中", ShadowToast.getTextOfLatestToast())
        assertNotEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
    }

    @Test
    fun datesAndUriBytes() {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, so
        // February is 1, and the leap day must parse.
        val day = java.util.Calendar.getInstance().apply { time = "2020-02-29".toDate() }
        assertEquals(listOf(2020, 1, 29), listOf(day[1], day[2], day[5]))
        // A day-first date with slashes does not fit the format toDate uses, so it must throw
        // ParseException.
        assertThrows(ParseException::class.java) { "29/02/2020".toDate() }
        val file = File(app.cacheDir, "b").apply { writeBytes(byteArrayOf(1, 2)) }
        assertArrayEquals(byteArrayOf(1, 2), Uri.fromFile(file).readBytes(app))
        assertArrayEquals(byteArrayOf(1, 2), Uri.fromFile(file).toBytes(app))
        // A missing file gives null rather than throwing.
        assertNull(Uri.fromFile(File(app.cacheDir, "none")).readBytes(app))
        val shared = FileProvider.getUriForFile(app, "${app.packageName}.KYGameSdk.FileProvider", File(DOWNLOAD_DIR, "b"))
        assertNull(shared.filePath(app)) // the provider has no _data column
    }

    @Test
    fun fragmentReplace() {
        val activity = buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = 7 })
        val fm = activity.supportFragmentManager
        // The two replaces are expected to leave one back stack entry, and a fragment is found
        // under the tag Fragment, its class's simple name.
        activity.replaceFragment(7, Fragment(), true)
        activity.replaceFrag(7, Fragment())
        fm.executePendingTransactions()
        assertEquals(1, fm.backStackEntryCount)
        assertNotNull(fm.findFragmentByTag("Fragment"))
    }

    @Test
    fun lastVisiblePosition() {
        // The children are added directly, with no adapter, and the list is measured and laid out
        // at 200 by 250 so that its children have bounds when the helper is called.
        fun list(manager: RecyclerView.LayoutManager) = RecyclerView(app).apply {
            repeat(3) { addView(View(app), android.view.ViewGroup.LayoutParams(-1, 100)) }
            layoutManager = manager
            measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY))
            layout(0, 0, 200, 250)
        }.findLastVisiblePosition()
        assertEquals(1, list(LinearLayoutManager()))
        assertEquals(2, list(StaggeredGridLayoutManager(2)))
    }

    @Test
    fun cardAndButtonAttributes() {
        val card = CardView(app).apply { setAttrs() }
        // dip2px returns an int, so the expected radius is converted to a float before comparing.
        assertEquals(DensityUtils.dip2px(4f).toFloat(), card.radius)
        assertEquals(Color.parseColor("#f0f0f0"), (card.background as GradientDrawable).color!!.defaultColor)
        val button = LoadingButton(app).apply { extSetLabel("提交") }
        // The label is expected in child 1, after the indicator at child 0, as LoadingUiTest also
        // expects.
        assertEquals("提交", (button.getChildAt(1) as TextView).text)
    }
}
