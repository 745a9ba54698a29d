/*
 * Routes an ApiResult: an error becomes a toast, and a success or empty result runs the caller's
 * block.
 */
package com.valmelor.sdk.plugin.base.ktx

import android.content.Context
import com.valmelor.sdk.internal.http.ApiResult

fun <T> ApiResult<T>.handleData(
    ctx: Context? = null,
    block: ApiResult.Success<T>.() -> Unit
) {
    when (this) {
        is ApiResult.Error -> {
            // With no context, the error is dropped without any message.
            ctx?.toast(this.error)
        }
        is ApiResult.Success -> {
            block(this)
        }
    }
}

fun <T> ApiResult<T>.handleNil(ctx: Context, block: () -> Unit) {
    // Results other than Error and Nil do nothing here.
    when (this) {
        is ApiResult.Error -> {
            ctx.toast(this.error)
        }
        is ApiResult.Nil -> {
            block()
        }
    }
}
