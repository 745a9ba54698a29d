package com.valmelor.sdk.plugin.base

/**小新App的包名*/
const val XIAO_XIN_APPLICATION_ID = "com.kuaiyou.assistant"

/**通用短信*/
const val SMS_NORMAL = "notice"

/**绑定手机号短信*/
const val SMS_BIND_MOBILE = "bind"

/**找回密码短信*/
const val SMS_FIND_PWD = "findpwd"

/**修改密码短信*/
const val SMS_ALTER_PWD = "editpwd"

/**修改手机号短信*/
const val SMS_ALTER_MOBILE = "changemobile"

/**手机号登录短信*/
const val SMS_MOBILE_LOGIN = "phonelogin"

/**是否已经更改密码*/
const val PREF_KEY_CHANGED_PASSWORD = "CHANGED_PASSWORD"

/**是否已显示过生日*/
const val KEY_BIRTH_SHOWED = "BIRTH_SHOWED"

/**最后一次收到绑定手机号提醒的时间*/
const val KEY_LAST_REMIND_BINDING_MOBILE_TIME = "LAST_REMIND_BINDING_MOBILE_TIME"

/**最后一次收到实名认证提醒的时间*/
const val KEY_LAST_REMIND_REALNAME_AUTH_TIME = "LAST_REMIND_REALNAME_AUTH_TIME"

/**是否开启自动登录功能*/
const val PREF_KEY_AUTO_LOGIN_ENABLED = "AUTO_LOGIN_ENABLED"
