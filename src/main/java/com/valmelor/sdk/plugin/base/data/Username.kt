/*
 * Prepares usernames and mobile numbers for display, unwrapping ky_-prefixed numbers.
 */
package com.valmelor.sdk.plugin.base.data

fun getDisplayUsername(username: String, mobileNumber: String?): String? {
    return if (!mobileNumber.isNullOrEmpty() && "ky_$mobileNumber" == username) {
        mobileNumber
    } else
        username
}

fun hiddenMobileNumber(mobileNumber: String): String {
    return if (mobileNumber.length < 11)
        mobileNumber
    else
        mobileNumber.replaceRange(3, 7, "****")
}
