/*
 * Shows toasts from contexts, activities, fragments or anywhere else, creating the string-message
 * toasts on the host context.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.app.Fragment
import android.view.Gravity
import android.widget.Toast
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.util.getTargetSdkVersion

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    // The receiver is unused; the toast is created on the host context.
    Toast.makeText(PluginHostCompat.getContext(), message, duration).show()
}

fun Activity.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(PluginHostCompat.getContext(), message, duration).show()
}

fun Activity.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Resource ids resolve against this activity's resources, unlike the string overloads, which
    // use the host context.
    Toast.makeText(this, resId, duration).show()
}

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(PluginHostCompat.getContext(), message, duration).show()
}

fun Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(requireContext(), resId, duration).show()
}

fun gToast(message: String, gravity: Int = Gravity.CENTER) {
    // Gravity is set only when the target SDK or the device is below Android 11 (R). When both are
    // at R or above, the toast keeps its default placement.
    if (getTargetSdkVersion(PluginHostCompat.getContext()) >= Build.VERSION_CODES.R
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    ) {
        Toast.makeText(PluginHostCompat.getContext(), message, Toast.LENGTH_SHORT).show()
    } else {
        val toast = Toast.makeText(PluginHostCompat.getContext(), message, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }
}
