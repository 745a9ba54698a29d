/*
 * Defines the calls plugin code makes into the host SDK. Getters supply the game context, the app
 * and analytics IDs, keys and channel IDs, and the main Activity. Callbacks report login,
 * registration, payment, logout, game exit and real-name results back to the SDK, and further
 * calls drive the floater window and send event stats.
 */
package com.valmelor.sdk.plugin.base

import android.app.Activity
import android.content.Context
import com.valmelor.sdk.UserInfo
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats

/**
 * 调用到主App内部实现的方法。<br>不同版本的SDK里方法的实现可能是不同的。<br>
 */
interface PluginHostCall {

    /**获取游戏上下文*/
    fun getContext(): Context

    /**获取SDK的App ID*/
    fun getAppId(): Int

    /**获取SDK的App Key*/
    fun getAppKey(): String

    /**获取分析平台的App ID*/
    fun getFxAppId(): Int

    /**获取分析平台的App Key*/
    fun getFxAppKey(): String

    /**获取当前App的渠道ID。*/
    fun getChannelId(): String

    /**获取分析平台的App的渠道ID。*/
    fun getFxChannelId(): Int

    /**
     * 获取游戏的主Activity.
     */
    fun getMainActivity(): Activity?

    /**
     * 外部注销登录的时候调用，通知SDK内的代码相应的处理其拥有的登录状态。
     */
    fun logout()

    /**
     * 用户登录成功，调用SDK内相应的方法更新用户信息，比如记录本次登录的账号。
     */
    fun onLoginSuccess(userInfo: UserInfo)

    /**
     * 用户注册成功，通知SDK内相应的部分。
     */
    fun onNewRegisterUser()

    /**
     * 用户取消登录或失败，更新SDK内相应的状态。
     */
    fun onLoginFailed()

    /**
     * 支付成功，调用SDK内的方法更新用户信息。
     */
    fun onPaySuccess(amount: Int, payChannel: PayChannel)

    /**
     * 支付失败或取消支付，清空SDK内的相关支付状态。
     * @param message 提示消息，用于顯示
     */
    fun onPayFailed(message: String)

    /**
     * Notifies the SDK that the game is exiting.
     */
    fun onExitGame()

    /**
     * Reports a passed real-name check with the user's age; PluginHostCompat passes dispatch
     * through unchanged.
     */
    fun onRealnameAuthSuccess(age: Int, dispatch: Boolean)

    /**
     * 设置Floater悬浮窗实现对象。
     */
    fun setFloaterImpl(floater: Floater)

    /**
     * 更新Floater悬浮窗，当悬浮窗开启、关闭、位置调整等的情况发生的时候以更新Floater悬浮窗。
     */
    fun updateFloater()

    /**
     * 开启/关闭Floater悬浮窗。
     */
    fun toggleFloater()

    /**
     * 发送分析事件。
     */
    fun addEventStats(vararg stats: EventStats)
}
