package com.valmelor.sdk.plugin

import com.valmelor.sdk.plugin.base.PluginHostCompat

/**
 * Reads the host's data: getData(0) is its app key and getData(1) its channel id, null when the
 * host has none.
 */
object jsInterface {
    object api {
        fun getData(index: Int): String? = when (index) {
            0 -> PluginHostCompat.getAppKey()
            1 -> PluginHostCompat.getChannelId()
            else -> null
        }?.ifEmpty { null }
    }
}
