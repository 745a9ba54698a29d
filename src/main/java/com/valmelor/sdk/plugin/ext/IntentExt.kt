/*
 * Activity helpers that open the dialer prefilled with a number and launch an image picker over
 * external media.
 */
package com.valmelor.sdk.plugin.ext

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/**
 * Intent扩展函数
 */
fun Activity.dial(phoneNum: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

fun Activity.startPick(requestCode: Int) {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    // The picked image comes back in onActivityResult under requestCode.
    startActivityForResult(intent, requestCode)
}
