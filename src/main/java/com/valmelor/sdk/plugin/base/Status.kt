package com.valmelor.sdk.plugin.base

import java.util.concurrent.atomic.AtomicBoolean

/**是否账号通知Activity正在显示*/
val sIsAccountNotifyActivityShowing: AtomicBoolean = AtomicBoolean(false)

/**是否实名认证Activity正在显示*/
val sIsRealNameAuthActivityShowing: AtomicBoolean = AtomicBoolean(false)

/**是否实名认证Activity需要重启*/
val sRequireRestartRealNameAuthActivity: AtomicBoolean = AtomicBoolean(false)

/** 防沉迷弹窗 */
val sIsFCMRemindActivityShowing: AtomicBoolean = AtomicBoolean(false)
