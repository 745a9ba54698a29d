/*
 * Shows the exit-guide dialog with an optional ad image, close buttons and a button that really
 * exits the game. onCreate wires the buttons and then loads the ad, first from PluginCache under
 * KEY_EXIT_AD and otherwise from the API. A successful API result is cached, so later openings
 * skip the request. showAdvertising stores the ad's appId and link in fields, and the image click
 * handler reads those fields to build its intent. The exit button reports play duration, then
 * finishes and runs performExitGame inside the offline-event callback.
 */
package com.valmelor.sdk.plugin.base.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.XIAO_XIN_APPLICATION_ID
import com.valmelor.sdk.plugin.base.internal.Advertising
import com.valmelor.sdk.plugin.base.internal.API
import com.valmelor.sdk.plugin.base.ktx.isInstalledApp
import com.valmelor.sdk.plugin.base.ktx.loadFormUrl
import com.valmelor.sdk.plugin.base.performExitGame
import com.valmelor.sdk.plugin.base.reportOfflineEvent
import com.valmelor.sdk.plugin.base.service.HeartbeatService
import com.valmelor.sdk.util.isNotNullOrEmpty
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 游戏退出引导弹窗
 */
internal class ExitGameGuideActivity : HomePressListeningActivity() {

    /**
     * KEY_EXIT_AD is the PluginCache key shared by every instance, so once an ad is stored, later
     * dialogs reuse it without a request.
     */
    companion object {
        /** 游戏退出广告信息，缓存 key */
        private const val KEY_EXIT_AD = "EXIT_ADVERTISING"
    }

    /** 游戏 ID */
    private var mAppId: String? = null
    /** 广告链接地址 */
    private var mLink: String? = null
    /** 游戏广告图 ImageView */
    private lateinit var mAdImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit_game_guide)
        mAdImageView = findViewById(R.id.advertising_image)
        // Clicks do nothing until showAdvertising has set mAppId, and they stay ignored when the
        // ad's appId is null.
        mAdImageView.setOnClickListener {
            // 点击广告图，处理跳转游戏等
            if (mAppId != null) {
                handleAdImageClick()
            }
        }
        // 点击按钮，关闭退出引导弹窗
        findViewById<View>(R.id.abc_close)?.let { view ->
            view.setOnClickListener {
                finish()
            }
        }
        // 点击按钮，关闭退出引导弹窗
        findViewById<View>(R.id.abc_cancel)?.let { view ->
            view.setOnClickListener {
                finish()
            }
        }
        // 点击按钮，关闭退出引导弹窗，并执行游戏的退出流程
        findViewById<View>(R.id.exit_game).setOnClickListener {
            // 上报游戏时长
            HeartbeatService.reportPlayDuration()
            // 发送下线事件并退出游戏
            reportOfflineEvent {
                // Both steps wait for reportOfflineEvent to call back, so the dialog stays open
                // until the offline event has been handled.
                finish()
                performExitGame()
            }
        }
        loadAdvertising()
    }

    /**
     * Any onStop closes the dialog, including a home press or the ad intent opening another
     * screen, so it is never shown again on return.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    /**
     * 加载广告图
     */
    private fun loadAdvertising() {
        // A cache hit shows the ad at once and returns, so the network is used only on a miss.
        PluginCache.get<Advertising?>(KEY_EXIT_AD)?.let {
            showAdvertising(it)
            return
        }
        superviseCall(API.exitAdvertising())
            .enqueue(object : Callback<ApiResponse<Advertising>> {
                override fun onFailure(call: Call<ApiResponse<Advertising>>, tr: Throwable) {
                    // A failed load leaves the ad hidden.
                    tr.printStackTrace()
                }

                override fun onResponse(
                    call: Call<ApiResponse<Advertising>>,
                    resp: Response<ApiResponse<Advertising>>
                ) {
                    // A cancelled call is dropped so its result never reaches the view.
                    if (call.isCanceled) {
                        return
                    }
                    if (!resp.isSuccessful) {
                        return
                    }
                    val apiResp = resp.body()
                    if (apiResp == null) {
                        return
                    }
                    // Only code 0 counts as success; any other code leaves the ad hidden and the
                    // cache unchanged.
                    if (apiResp.code != 0) {
                        return
                    }
                    // Null data leaves the ad hidden, and nothing is cached.
                    val adInfo = apiResp.data ?: return
                    // The result is cached before it is shown so the next dialog can use it.
                    PluginCache.put(KEY_EXIT_AD, adInfo)
                    showAdvertising(adInfo)
                }
            })
    }

    /**
     * 展示广告图
     */
    private fun showAdvertising(adInfo: Advertising) {
        // Both fields are set even when image is null, in which case the image view's visibility
        // is left unchanged.
        mAppId = adInfo.appId
        mLink = adInfo.link
        adInfo.image?.let {
            mAdImageView.visibility = View.VISIBLE
            mAdImageView.loadFormUrl(it)
        }
    }

    /**
     * 处理广告图点击：跳转助手中的游戏页，或打开广告链接
     */
    private fun handleAdImageClick() {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Branch order: with the app installed, a non-empty appId other than "0" opens the game
        // page; otherwise a non-empty link opens the web page. Without the app, the link goes to
        // ACTION_VIEW. For example, appId "0" with a link and the app installed takes the web
        // branch.
        if (isInstalledApp(XIAO_XIN_APPLICATION_ID)) {
            if (isNotNullOrEmpty(mAppId) && mAppId != "0") {
                intent.action = "com.kuaiyou.assistant.adv.game"
                intent.putExtra("IntentAppId", mAppId)
            } else if (isNotNullOrEmpty(mLink)) {
                intent.action = "com.kuaiyou.assistant.web.game"
                intent.putExtra("IntentUrl", mLink)
                intent.putExtra("InetntTitleName", "小新助手")
            }
        } else if (isNotNullOrEmpty(mLink)) {
            intent.action = Intent.ACTION_VIEW
            // This branch is entered only after isNotNullOrEmpty(mLink) has passed.
            intent.data = Uri.parse(mLink!!)
        }
        // When no branch set an action, such as when both appId and link are empty, nothing is
        // started, but the dialog still closes.
        if (intent.action != null) {
            startActivity(intent)
        }
        finish()
    }
}
