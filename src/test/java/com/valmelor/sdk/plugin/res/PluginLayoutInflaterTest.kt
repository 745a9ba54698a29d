/*
 * Checks that PluginLayoutInflater inflates views bound to the context it is given, child views
 * included, and leaves the system inflater's context unchanged. It also checks that from, given a
 * package name string, yields an inflater using the application context.
 */
package com.valmelor.sdk.plugin.res

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valmelor.sdk.plugin.PluginTestBase
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.ctx
import org.junit.Assert.assertSame
import org.junit.Test

class PluginLayoutInflaterTest : PluginTestBase() {
    @Test
    fun inflatesWithPluginContext() {
        assertSame(app, PluginLayoutInflater.from("com.valmelor.assist").context)
        val system = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val own = system.context
        val plugin = ContextWrapper(app)
        // The child check shows nested views get the same context as the root, not the system one.
        val view = PluginLayoutInflater.from(plugin).inflate(R.layout.plugin_abc_loading_indicator, null) as ViewGroup
        assertSame(plugin, view.context)
        assertSame(plugin, view.getChildAt(0).context)
        // Inflating through the plug-in inflater must not rebind the system service's inflater.
        assertSame(own, system.context)
    }
}
