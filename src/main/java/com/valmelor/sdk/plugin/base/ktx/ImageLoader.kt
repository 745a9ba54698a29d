/*
 * Loads images with Glide into views, into bitmaps, or as downloaded files, each guarded first by
 * assertActivityNotDestroy. The view loaders skip without any message when that check fails or the
 * URL is null or empty. The callback loaders report a failed check through failed, and Glide's
 * outcome through success or failed.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.valmelor.sdk.util.isNotNullOrEmpty
import java.io.File

fun ImageView.loadFormUrl(url: String?) {
    if (url.isNotNullOrEmpty() && assertActivityNotDestroy(context)) {
        Glide.with(context).load(url).into(this)
    }
}

fun ImageView.loadFormUrl(
    url: String?,
    placeHolder: Drawable?,
    errorHolder: Drawable?
) {
    if (url.isNotNullOrEmpty() && assertActivityNotDestroy(context)) {
        Glide.with(context).load(url).placeholder(placeHolder).error(errorHolder).into(this)
    }
}

fun ImageView.loadFormUri(uri: Uri) {
    if (assertActivityNotDestroy(context)) {
        // Disk caching is disabled for this URI load.
        Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).into(this)
    }
}

fun getBitmapFormUri(
    context: Context,
    uri: Uri,
    failed: () -> Unit,
    success: (resource: Bitmap) -> Unit
) {
    // A null or destroyed context reports failure at once, without starting a request.
    if (!assertActivityNotDestroy(context)) {
        failed()
        return
    }
    // asBitmap makes Glide decode the source into a Bitmap that is handed to success.
    Glide.with(context).load(uri).asBitmap()
        .into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                glideAnimation: GlideAnimation<in Bitmap>?
            ) {
                success(resource)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                failed()
            }
        })
}

fun ImageView.getImageFile(
    url: String,
    failed: () -> Unit,
    success: (file: File) -> Unit
) {
    if (!assertActivityNotDestroy(context)) {
        failed()
        return
    }
    Glide.with(context).load(url)
        .downloadOnly(object : SimpleTarget<File>() {
            override fun onResourceReady(
                resource: File,
                glideAnimation: GlideAnimation<in File>?
            ) {
                success(resource)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                e?.printStackTrace()
                failed()
            }
        })
}

/**
 * Returns false only for a null context or a destroyed activity, and true for the application
 * context. On API levels below 17, where isDestroyed is unavailable, every non-null context
 * passes.
 */
fun assertActivityNotDestroy(ctx: Context?): Boolean {
    if (ctx == null) {
        return false
    }
    if (ctx is Application) {
        return true
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        return when (ctx) {
            is FragmentActivity -> {
                !ctx.isDestroyed
            }
            is Activity -> {
                !ctx.isDestroyed
            }
            else -> {
                // Any other context, such as a ContextWrapper, counts as usable without
                // unwrapping.
                true
            }
        }
    }
    return true
}
