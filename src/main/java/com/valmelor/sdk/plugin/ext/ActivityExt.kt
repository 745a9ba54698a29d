/*
 * Activity helpers that swap a fragment into a container through the support fragment manager and
 * tint the status bar from a color resource.
 */
package com.valmelor.sdk.plugin.ext

import android.app.Activity
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.WindowManager

/**
 * Activity扩展函数
 */

/**
 * Fragment替换
 */
fun FragmentActivity.replaceFrag(containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) {
    val ft = supportFragmentManager.beginTransaction()
    // The fragment's simple class name serves as both its tag and its back-stack name.
    ft.replace(containerId, fragment, fragment.javaClass.simpleName)
    if (addToBackStack) ft.addToBackStack(fragment.javaClass.simpleName)
    // Allows committing after state is saved; the change may then be lost on restore.
    ft.commitAllowingStateLoss()
}

fun Activity.setStatusBarColor(@ColorRes colorRes: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }
}
