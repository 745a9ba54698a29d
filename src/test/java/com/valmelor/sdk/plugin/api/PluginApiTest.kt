package com.valmelor.sdk.plugin.api

import android.os.Looper
import com.google.gson.Gson
import com.valmelor.sdk.HostStandIn
import com.valmelor.sdk.bean.BaseResponse
import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.UA
import com.valmelor.sdk.plugin.bean.Game
import com.valmelor.sdk.plugin.bean.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.util.Base64

class PluginApiTest : PluginTestBase() {

    /** What asyncCall reports for [call]: the data on success, else the message. */
    private inline fun <reified T> result(call: Call<BaseResponse<T>>): Any? {
        // The call itself marks "not delivered yet", since neither callback can hand that object
        // back.
        var got: Any? = call
        call.asyncCall<T>(error = { got = it }, success = { got = it })
        waitFor { got !== call }
        return got
    }

    /** A call that ends in [outcome] (a Throwable or a Response) when enqueued. */
    @Suppress("UNCHECKED_CAST")
    private fun fake(outcome: Any) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { call, m, args ->
        val cb = args?.get(0) as Callback<Any?>?
        when (m.name) {
            "enqueue" -> if (outcome is Throwable) cb!!.onFailure(call as Call<Any?>, outcome)
            else cb!!.onResponse(call as Call<Any?>, outcome as Response<Any?>)
            "isCanceled" -> false
            else -> null
        }
    } as Call<BaseResponse<Any>>

    private fun encoded(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    @Test
    fun loginWithKnownAccountReturnsItsProfile() {
        val id = server.addAccount("alice", "secret1")
        val profile = result(PluginApi.service().login("alice", "secret1")) as UserProfile
        assertEquals(id, profile.userId)
        assertEquals(server.sessions[id], profile.sessionId)
    }

    @Test
    fun formIsSignedOverPlainFieldsWithHostKeyAndCarriesDefaultsAndUserAgent() {
        result(PluginApi.service().login("bob", "pw 1"))
        val r = server.requests.single()
        // Rebuilds the string that is signed: every field except sign and sign_type, sorted by
        // key, with password decoded back from Base64 and empty values dropped, joined as
        // key=value with &. For example, {b=2, a=1, c=} gives a=1&b=2.
        val plain = r.fields.filterKeys { it != "sign" && it != "sign_type" }.toSortedMap()
            .mapValues { (k, v) -> if (k == "password") String(Base64.getDecoder().decode(v)) else v }
            .filterValues { it.isNotEmpty() }.entries.joinToString("&") { "${it.key}=${it.value}" }
        // The MD5 of that string with the host app key appended is compared as 32 lowercase hex
        // digits, zero-padded on the left.
        val md5 = MessageDigest.getInstance("MD5").digest((plain + HostStandIn.appKey).toByteArray())
        assertEquals("%032x".format(BigInteger(1, md5)), r.fields["sign"])
        assertEquals("MD5", r.fields["sign_type"])
        assertEquals("1024", r.fields["appId"])
        assertEquals("standin", r.fields["channel_id"])
        assertEquals(UA, r.userAgent)
    }

    @Test
    fun passwordsAreEncodedAndUserComesFromCache() {
        // alterPwd's userid and sessionid are expected to match the profile cached here.
        PluginCache.getInstance().cachedUserProfile(
            Gson().fromJson("""{"userid":"10001","sessionid":"session-1"}""", UserProfile::class.java)
        )
        result(PluginApi.service().alterPwd("old pw", "新密码"))
        val f = server.requests.single().fields
        assertEquals(encoded("old pw"), f["password"])
        assertEquals(encoded("新密码"), f["newpwd"])
        assertEquals(listOf("10001", "session-1"), listOf(f["userid"], f["sessionid"]))
    }

    @Test
    fun noStoragePermissionIsReportedWithChannelAsQid() {
        // execute runs synchronously, so the request is already recorded when the assertion reads
        // it.
        PluginApi.service().reportNoStoragePermission().execute()
        assertEquals("standin", server.requests.single { it.path == "game/permission" }.fields["qid"])
    }

    @Test
    fun asyncCallMapsEachFailureToItsMessage() {
        assertEquals("账号或密码错误", result(PluginApi.service().login("nobody", "pw")))
        assertEquals("服务器不稳定，请稍后重试。", result(PluginApi.service().games()))
        val refused = PluginApi.service().heartbeat(url = "https://127.0.0.1:1/index/health")
        assertEquals("网络连接失败，请稍后重试。", result(refused))
        assertEquals("网络连接超时，请稍后重试。", result(fake(SocketTimeoutException())))
        assertEquals("网络连接失败，请稍后重试。", result(fake(Response.success(null))))
    }

    @Test
    fun callContainerCancelsPendingCalls() {
        val call = PluginApi.service().games()
        call.asyncCall<List<Game>>(complete = { fail("delivered after clear") })
        CallContainer().apply { add(call) }.clear()
        // The sleep gives OkHttp time to end the call. Idling the looper then would run the
        // complete callback if clear had let a delivery through.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(call.isCanceled)
    }
}
