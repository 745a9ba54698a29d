package com.valmelor.sdk.plugin

import android.app.Application
import android.os.Environment
import android.os.Looper
import android.support.v4.content.FileProvider
import com.google.gson.Gson
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.plugin.api.PluginApi
import com.valmelor.sdk.plugin.base.Configurations
import com.valmelor.sdk.plugin.base.UserProfile
import com.valmelor.sdk.plugin.base.sIsAccountNotifyActivityShowing
import com.valmelor.sdk.plugin.base.sIsFCMRemindActivityShowing
import com.valmelor.sdk.plugin.base.sIsRealNameAuthActivityShowing
import com.valmelor.sdk.plugin.base.sRequireRestartRealNameAuthActivity
import com.valmelor.sdk.plugin.service.AccountNotifyAct
import com.valmelor.stubs.server.SdkServerStandIn
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.util.function.LongSupplier
import com.valmelor.sdk.plugin.base.PluginCache as BasePluginCache

/**
 * What every test starts from: the host stand-in holding this test's Application and a logged-in
 * user (profile cached as the host does after a login), and the server stand-in with its defaults.
 */
@RunWith(RobolectricTestRunner::class)
abstract class PluginTestBase {
    companion object {
        /** One server per JVM: OkHttp clients are built once and kept in static objects. */
        val server: SdkServerStandIn by lazy { SdkServerStandIn.start() }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpHostAndServer() {
        server.reset()
        server.officialRealnameAuthEnabled = 0
        server.officialState = 0
        server.authGift = 0
        server.exitAdAppId = null
        server.exitAdImage = null
        server.exitAdHref = null
        server.unverifiedPlayLimit = 3600
        server.now = LongSupplier { System.currentTimeMillis() }
        HostStandIn.attach(app)
        HostStandIn.calls.clear()
        HostStandIn.versionCode = 700
        HostStandIn.mainActivity = null
        HostStandIn.gameActivity = null
        BasePluginCache.clean()
        forgetConfigurations()
        PluginCache.getInstance().clear()
        listOf(
            sIsAccountNotifyActivityShowing, sIsRealNameAuthActivityShowing,
            sRequireRestartRealNameAuthActivity, sIsFCMRemindActivityShowing
        ).forEach { it.set(false) }
        AccountNotifyAct::class.java.getDeclaredField("mShowing").apply { isAccessible = true }.set(null, false)
        login("10001", "session-1")
        useThisTestsApplication()
    }

    /** Calls still in flight finish and deliver in this test, not in the next one. */
    @After
    fun finishCalls() {
        val host = Class.forName("com.valmelor.sdk.internal.http.HttpServiceKt").getDeclaredField("retrofit\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>
        val clients = listOf(host.value as Retrofit, PluginApi.retrofit).map { it.callFactory() as OkHttpClient }
        waitFor { clients.all { it.dispatcher().runningCallsCount() == 0 } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * ctx and DOWNLOAD_DIR are lazies and FileProvider caches its roots, all kept from the JVM's
     * first test's Application. A process has one Application: they are pointed at this test's.
     */
    private fun useThisTestsApplication() {
        fun set(name: String, value: Any) = Class.forName("com.valmelor.sdk.plugin.PluginFieldsKt")
            .getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(null)
            .let { lazy -> lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value) }
        set("ctx", app)
        set("DOWNLOAD_DIR", app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The process keeps the last loaded configuration: each test, and each load it waits for, starts from none. */
    private fun forgetConfigurations() =
        Configurations::class.java.getDeclaredField("sGameConfigurations").apply { isAccessible = true }.set(null, null)

    /** Logs a user in as the host does: host login state plus the profile in base.PluginCache. */
    fun login(userId: String, sessionId: String, mobile: String? = null): UserProfile {
        HostStandIn.login(userId, sessionId)
        val profile = Gson().fromJson(
            """{"userid":"$userId","sessionid":"$sessionId","username":"player$userId","mobile":${mobile?.let { "\"$it\"" }}}""",
            UserProfile::class.java
        )
        BasePluginCache.putUserProfile(profile)
        return profile
    }

    /** Loads the game configuration from the server stand-in with the official API on or off. */
    fun loadConfigurations(official: Boolean = false, authGift: Int = 0) {
        server.officialRealnameAuthEnabled = if (official) 1 else 0
        server.authGift = authGift
        forgetConfigurations()
        Configurations.load()
        waitFor { Configurations.get()?.officialRealnameAuthEnabled == server.officialRealnameAuthEnabled }
    }

    /** Runs the main looper until [done] holds: Retrofit delivers its callbacks there. */
    fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.nanoTime() > end) fail("condition not reached in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
