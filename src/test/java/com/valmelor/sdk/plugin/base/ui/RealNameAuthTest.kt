/*
 * Covers RealNameAuthActivity: which fragment shows for the orientation and closeability, the
 * local checks on name and ID number, and the submit requests on the regular and official
 * configurations. It also covers the six-second timeout, the reminder, the help dialog and the
 * keyboard lift. Every test loads the regular configuration first, and open goes through starter
 * so the screen gets the extras the SDK sends. Clicks and taps idle the main looper so fragment
 * changes are applied before asserting. profile reads the cached user, which the screen updates on
 * success and clears on logout.
 */
package com.valmelor.sdk.plugin.base.ui

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.ClipboardManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.sRequireRestartRealNameAuthActivity
import com.valmelor.sdk.plugin.base.ui.realname.ContactUsDialog
import com.valmelor.sdk.plugin.base.ui.realname.LandscapeRealNameAuthFragment
import com.valmelor.sdk.plugin.base.ui.realname.MinorBannedDialog
import com.valmelor.sdk.plugin.base.ui.realname.MinorFcmIntroductionFragment
import com.valmelor.sdk.plugin.base.ui.realname.PortraitRealNameAuthFragment
import com.valmelor.sdk.plugin.base.ui.realname.RealnameAuthReminderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter.BASIC_ISO_DATE

class RealNameAuthTest : PluginTestBase() {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun sdkPath() = loadConfigurations()

    private fun open(scene: Int = RealNameAuthActivity.SCENE_LOGIN_REMIND, closeable: Boolean = true): RealNameAuthActivity {
        // starter records the intent on the application's shadow; building from it carries the
        // scene and closeable extras.
        RealNameAuthActivity.starter(app, scene, closeable)
        return Robolectric.buildActivity(RealNameAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private val RealNameAuthActivity.shown get() = supportFragmentManager.findFragmentById(R.id.base_realname_auth_container)

    /**
     * Idling after the click lets posted fragment transactions and dialogs appear before the next
     * assertion.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { looper.idle() }

    private fun Activity.edits() = listOf(R.id.edit_realname, R.id.edit_id).map { findViewById<EditText>(it) }

    private fun Activity.submit(name: String, id: String) {
        // The name goes into the name field and the ID into the ID field, in that order, before
        // submit is pressed.
        edits().zip(listOf(name, id)).forEach { (e, s) -> e.setText(s) }
        click(R.id.abc_submit)
    }

    /** A well-formed ID number of someone who turned [age] yesterday. */
    private fun idOfAge(age: Long) = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(BASIC_ISO_DATE) + "123X"

    /** Taps character [at] of text view [id]. */
    private fun Activity.tap(id: Int, at: Int) {
        val tv = findViewById<TextView>(id)
        (tv.text as Spanned).getSpans(at, at, ClickableSpan::class.java).single().onClick(tv)
        // The span's action may post a fragment change, so the looper is idled before the caller
        // asserts.
        looper.idle()
    }

    /**
     * Null once the user has logged out.
     */
    private val profile get() = PluginCache.getUserProfileOrNull()

    @Test
    fun adultPassesAndHostIsTold() {
        val a = open(RealNameAuthActivity.SCENE_CP_CALLED)
        // A screen opened from the host in portrait shows the portrait form.
        assertTrue(a.shown is PortraitRealNameAuthFragment)
        a.submit("张三", idOfAge(20))
        waitFor { a.isFinishing }
        // An accepted adult produces the certify request last, RESULT_OK, a profile marked
        // verified with age 20, and one host callback.
        assertEquals("Personal/certify", server.requests.last().path)
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertEquals(true to 20, profile!!.isRealnameAuth to profile!!.age)
        assertEquals(listOf("onRealnameAuthSuccess(20, true)"), HostStandIn.calls)
    }

    @Test
    fun badInputShowsItsMessageSendsNothingAndComesBackOnReopen() {
        val a = open()
        // An empty name, an empty ID and a malformed ID each produce their own toast, and each is
        // rejected before any request.
        listOf(
            Triple("", idOfAge(20), R.string.base_input_hint_realname),
            Triple("张三", "", R.string.base_input_hint_id_number),
            Triple("张三", "12345", R.string.base_input_hint_valid_id_number)
        ).forEach { (name, id, msg) ->
            a.submit(name, id)
            assertEquals(a.getString(msg), ShadowToast.getTextOfLatestToast())
        }
        // The sleep gives any stray request time to reach the server before checking that none was
        // sent.
        Thread.sleep(300)
        assertTrue(server.requests.none { it.path.startsWith("Personal/") })
        a.finish()
        // A reopened screen shows the last typed values, so input is kept across instances.
        assertEquals(listOf("张三", "12345"), open().edits().map { it.text.toString() })
    }

    @Test
    fun minorIsBannedAndRefusalShowsServerMessage() {
        val a = open()
        a.submit("李四", idOfAge(17))
        // A 17-year-old is refused locally with the minor ban dialog.
        waitFor { a.supportFragmentManager.fragments.any { it is MinorBannedDialog } }
        a.submit("李四", "11010120010230123X") // February 30th: right shape, no such day
        // The server's refusal message is shown as a toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "身份证号码格式不正确" }
        // After a refusal the screen stays open, the user stays unverified and the host is not
        // told.
        assertFalse(a.isFinishing)
        assertFalse(profile!!.isRealnameAuth)
        assertTrue(HostStandIn.calls.isEmpty())
    }

    @Test
    fun officialPathPassesAdultAndClosesWhenSubmitted() {
        loadConfigurations(official = true)
        val a = open()
        a.submit("张三", idOfAge(30))
        waitFor { a.isFinishing }
        // The official configuration submits to the certify_gov path, and the host callback
        // carries false as its second argument.
        assertEquals("Personal/certify_gov", server.requests.last().path)
        assertEquals(listOf("onRealnameAuthSuccess(30, false)"), HostStandIn.calls)
        // With official state 1 the screen still closes with RESULT_OK and stores the state, but
        // the host is not called again: the call list stays at one.
        server.officialState = 1
        val b = open()
        b.submit("张三", idOfAge(30))
        waitFor { b.isFinishing }
        assertEquals(RESULT_OK, shadowOf(b).resultCode)
        assertEquals(1, profile!!.realnameAuthState)
        assertEquals(1, HostStandIn.calls.size)
        loadConfigurations()
    }

    @Test
    fun officialFailureKeepsScreenAndRequiredRestart() {
        loadConfigurations(official = true)
        // Official state 2 is a failure: the toast appears and a non-closeable screen stays open
        // with the restart flag still set.
        server.officialState = 2
        val a = open(closeable = false)
        a.submit("张三", idOfAge(30))
        waitFor { ShadowToast.getTextOfLatestToast() == "认证失败" }
        assertFalse(a.isFinishing)
        assertTrue(sRequireRestartRealNameAuthActivity.get())
    }

    @Test
    fun noAnswerWithinSixSecondsSkipsTheCheck() {
        val a = open(closeable = false)
        // Opening a screen that cannot be closed sets the restart flag at once.
        assertTrue(sRequireRestartRealNameAuthActivity.get())
        // The server answers under its own lock: holding it keeps the answer back for 6 s.
        synchronized(server) {
            a.submit("张三", idOfAge(20))
            // Six seconds of main-looper time run out the wait while the server is held back.
            looper.idleFor(Duration.ofSeconds(6))
        }
        // A request sent before the cancel reaches the server now, not during the next test.
        Thread.sleep(300)
        // A timeout counts as a pass: the screen finishes with RESULT_OK and clears the restart
        // flag, but the host gets no success call.
        assertTrue(a.isFinishing)
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertFalse(sRequireRestartRealNameAuthActivity.get())
        assertTrue(HostStandIn.calls.isEmpty())
    }

    @Test
    fun notCloseableCloseLeadsToReminderThatGoesBackOrLogsOut() {
        val a = open(closeable = false)
        // Closing a screen that cannot be closed shows the reminder. Going back returns to the
        // form, and logging out finishes the screen, drops the profile and tells the host.
        a.click(R.id.abc_close)
        assertTrue(a.shown is RealnameAuthReminderFragment)
        a.click(R.id.base_realname_go)
        assertTrue(a.shown is PortraitRealNameAuthFragment)
        a.click(R.id.abc_close)
        a.click(R.id.base_realname_logout)
        assertTrue(a.isFinishing)
        assertNull(profile)
        assertEquals(listOf("onLogout"), HostStandIn.calls)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeHidesCloseAndExplanationOpensMinorIntro() {
        HostStandIn.mainActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val a = open(closeable = false)
        assertTrue(a.shown is LandscapeRealNameAuthFragment)
        // In landscape the close button is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.abc_close).visibility)
        // Character 2 of the explanation lies in a clickable span that opens the minor
        // introduction.
        a.tap(R.id.base_realname_auth_explain, 2)
        assertTrue(a.shown is MinorFcmIntroductionFragment)
        a.click(R.id.abc_back)
        assertTrue(a.shown is LandscapeRealNameAuthFragment)
        // The go button shows the landscape form; back then returns to the explanation and hides
        // the form instead of finishing.
        a.click(R.id.base_realname_go)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.base_realname_auth_land).visibility)
        a.onBackPressed()
        looper.idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.base_realname_auth_explain_root).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.base_realname_auth_land).visibility)
    }

    @Test
    fun helpLinkOpensContactDialogThatCopiesAndDials() {
        val a = open()
        // Character 13 of the help text lies inside its link span, which opens the contact dialog.
        a.tap(R.id.base_realname_auth_help, 13)
        val d = a.supportFragmentManager.fragments.filterIsInstance<ContactUsDialog>().single().dialog
        val clip = app.getSystemService(ClipboardManager::class.java)
        // Each copy button puts its text on the system clipboard as the first item.
        listOf(R.id.copy_wx_num to "example_service", R.id.copy_qq_num to "10000000").forEach { (id, text) ->
            d.findViewById<View>(id).performClick()
            assertEquals(text, clip.primaryClip!!.getItemAt(0).text)
        }
        d.findViewById<View>(R.id.dial).performClick()
        // The dial button starts an intent with a tel: URI.
        assertEquals("tel:01000000000", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun portraitFormLiftsWhileKeyboardShows() {
        val a = open()
        // The screen measures the keyboard through this private view; changing its window height
        // emulates the keyboard opening and closing.
        val kb = a.javaClass.getDeclaredField("mKeyBoard").apply { isAccessible = true }.get(a) as View
        val h = a.resources.displayMetrics.heightPixels
        fun resize(height: Int) {
            // Updating the layout through the window manager triggers the screen's layout
            // listener, and idling lets it run.
            a.windowManager.updateViewLayout(kb, (kb.layoutParams as WindowManager.LayoutParams).apply { this.height = height })
            looper.idle()
        }
        resize(h / 4)
        val bottom = a.findViewById<View>(R.id.base_realname_auth_container).bottom
        val root = a.findViewById<View>(R.id.base_realname_auth_root)
        // The root moves up until the container's bottom meets the reduced height: with h 800 and
        // bottom 600 it is 200 − 600 = −400.
        assertEquals((h / 4 - bottom).toFloat(), root.translationY)
        resize(h)
        // At full height the lift is undone.
        assertEquals(0f, root.translationY)
    }
}
