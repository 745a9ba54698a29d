/*
 * Opens the account schema at a file path chosen by the caller, at schema version 1.
 */
package com.valmelor.sdk.plugin.base.data.database

import android.content.Context

class ExternalAccountDatabase(ctx: Context, path: String) : AccountDatabase(ctx, path, VERSION) {

    companion object {
        private const val VERSION = 1
    }
}
