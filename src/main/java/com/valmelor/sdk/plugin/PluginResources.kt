package com.valmelor.sdk.plugin

import com.didi.virtualapk.internal.LoadedPlugin

// Currently does nothing.
fun getStyleable(plugin: LoadedPlugin, res: Int) {
}
