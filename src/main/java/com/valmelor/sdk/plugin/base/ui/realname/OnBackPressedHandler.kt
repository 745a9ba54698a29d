/*
 * Callback for a back press; RealNameAuthHost.setOnBackPressedHandler accepts one, or null.
 */
package com.valmelor.sdk.plugin.base.ui.realname

interface OnBackPressedHandler {
    fun onBackPressed()
}
