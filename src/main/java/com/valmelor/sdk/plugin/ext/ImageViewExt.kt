/*
 * ImageView helpers that hand image loading and downloading to Glide, with every call first
 * checking assertActivityNotDestroy so that no request starts for a destroyed Activity, which
 * Glide rejects with IllegalArgumentException. The String overload skips null or empty URLs and
 * logs load failures, the Uri overload passes its Uri straight to Glide, and downloadImage reports
 * the result to the caller through failed and success callbacks.
 */
package com.valmelor.sdk.plugin.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * glide load image
 */
fun ImageView.loadImage(url: String?) {

    // TextUtils.isEmpty is true for both null and "", so no request is made and the view keeps its
    // current image.
    if (!TextUtils.isEmpty(url)) {

        val ctx = context

        if (assertActivityNotDestroy(ctx)) {

            Glide.with(ctx)
                    .load(url)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {

                            e?.printStackTrace()

                            // Returning false lets Glide go on with its normal failure handling on
                            // the target.
                            return false
                        }

                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide set the drawable on the ImageView as
                            // usual.
                            return false
                        }
                    })
                    .into(this)
        }
    }
}

/**
 * The Uri is not null-checked here and is handed to Glide as is.
 */
fun ImageView.loadImage(uri: Uri?) {

    val ctx = context

    if (assertActivityNotDestroy(ctx)) {

        Glide.with(ctx)
                .load(uri)
                .into(this)
    }
}

fun ImageView.downloadImage(url: String, failed: () -> Unit, success: (File) -> Unit) {

    val ctx = context

    if (assertActivityNotDestroy(ctx)) {

        // The image is only downloaded, not shown; success receives the downloaded File and failed
        // runs after the exception is printed.
        Glide.with(context).load(url).downloadOnly(object : SimpleTarget<File>() {

            override fun onResourceReady(resource: File, glideAnimation: GlideAnimation<in File>?) {
                success.invoke(resource)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {

                e?.printStackTrace()

                failed.invoke()
            }
        })
    }

}

/**
 * 防止 Activity origin has been destroyed 的异常
 * java.lang.IllegalArgumentException: You cannot start a load for a destroyed activity
 */
fun assertActivityNotDestroy(ctx: Context?): Boolean {

    var b = true

    if (ctx == null) {

        b = false

    } else {

        // An Application has no lifecycle to end, and isDestroyed exists only from API 17, so on
        // older devices any non-null Context is accepted.
        if (ctx !is Application && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Contexts that are not Activities, such as other ContextWrappers, fall through both
            // safe casts and count as usable.
            if ((ctx as? FragmentActivity)?.isDestroyed == true || (ctx as? Activity)?.isDestroyed == true) {

                b = false
            }
        }
    }

    return b
}
