/*
 * Operations a host offers to real-name screens: closing, reporting success or a skip, navigating,
 * registering a back-press handler and showing contact help.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import com.valmelor.sdk.plugin.base.internal.RealnameAuthResult

interface RealNameAuthHost {
    fun onCloseButtonClick()
    fun onRealnameAuthSuccess(result: RealnameAuthResult)
    fun navigateToReminder()
    fun onSkipRealnameAuth()
    fun navigateToMinorFcmIntro()
    fun setOnBackPressedHandler(handler: OnBackPressedHandler?)
    fun showContactUsDialog()
}
