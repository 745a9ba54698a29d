/*
 * Exposes a fragment's context and host activity by returning the plain getters directly.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

fun Fragment.requireContext(): Context {
    return this.context
}

fun Fragment.requireActivity(): FragmentActivity {
    return this.activity
}
