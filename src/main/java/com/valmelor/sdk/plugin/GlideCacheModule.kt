/*
 * Makes Glide keep its disk cache in the app's internal cache directory at startup and leaves
 * component registration unchanged.
 */
package com.valmelor.sdk.plugin

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.GlideModule

class GlideCacheModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context))
    }

    override fun registerComponents(context: Context, glide: Glide) {
        // no-op
    }
}
