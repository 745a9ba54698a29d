/*
 * Replaces a container's content with a fragment, using its simple class name as both tag and
 * back-stack name.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

fun FragmentActivity.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = false
) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(containerId, fragment, fragment.javaClass.simpleName)
    if (addToBackStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName)
    }
    // The commit is allowed even after the activity saved its state, at the cost of possibly
    // losing this change.
    transaction.commitAllowingStateLoss()
}
