/*
 * Shared string constants for the plugin: package names of plugin modules, SMS verification-code
 * type values, another app's package name, user-facing network error messages and deprecated
 * version fields. Top-level const vals are compile-time constants inlined at each use.
 */
package com.valmelor.sdk.plugin

/**
 * Android SDK插件包名（界面）
 */
const val PLUGIN_LOGIN_PACKAGE = "com.valmelor.sdk.plugin.login"
const val PLUGIN_BASE_PACKAGE = "com.valmelor.sdk.plugin.base"
const val PLUGIN_PAY_PACKAGE = "com.valmelor.sdk.plugin.pay"
const val PLUGIN_CENTER_PACKAGE = "com.valmelor.sdk.plugin.center"

/**
 * 短信验证码类型：
 * notice 普通验证
 * reg 注册验证
 * bind 绑定手机号
 * password 找回密码验证
 * phonelogin 手机号快速登录验证
 */
const val SMS_NORMAL = "notice"
const val SMS_REGISTER = "reg"
const val SMS_BIND_MOBILE = "bind"
const val SMS_FIND_PWD = "password"
const val SMS_MOBILE_LOGIN = "phonelogin"

const val XIAO_XIN_PACKAGE = "com.kuaiyou.assistant"

/**
 * 网络错误提示
 */
const val HTTP_ERROR_TIMEOUT = "网络连接超时，请稍后重试。"
const val HTTP_ERROR_CONNECT = "网络连接失败，请稍后重试。"
const val HTTP_ERROR_SERVICE = "服务器不稳定，请稍后重试。"

@Deprecated("版本以SDK版本为主，插件不做版本信息控制")
const val PLUGIN_VERSION = "6.0.0"

@Deprecated("版本以SDK版本为主，插件不做版本信息控制")
const val PLUGIN_UPDATE_DATE = "2018.08.01"
