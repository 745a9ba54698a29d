/*
 * Shows toasts from a Context, an Activity, a framework Fragment or a support Fragment, each with
 * a text and a string-resource overload defaulting to short duration.
 */
package com.valmelor.sdk.plugin.ext

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

/**
 * Toast扩展函数
 */
fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Context.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

/**
 * Being more specific than the Context overloads, these are chosen for activity receivers; the
 * body is the same.
 */
fun Activity.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Activity.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    // Uses the host activity as the toast context, so the fragment must be attached.
    Toast.makeText(activity, message, duration).show()
}

fun Fragment.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, resId, duration).show()
}

/**
 * The support Fragment is named in full so it does not clash with the imported framework Fragment.
 */
fun android.support.v4.app.Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, message, duration).show()
}

fun android.support.v4.app.Fragment.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, resId, duration).show()
}
