/*
 * Inflates layouts with a plugin's Context by delegating to the host's LayoutInflater. Around each
 * inflate call, it sets the delegate's private mContext field to the plugin context by reflection.
 * Instances come from from(pkg), which resolves a loaded plugin through PluginManager, or from
 * from(Context). Factory, filter and clone calls go straight to the delegate, so they read or
 * change the delegate rather than this instance.
 */
package com.valmelor.sdk.plugin.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.virtualapk.PluginManager;
import com.valmelor.sdk.plugin.PluginFieldsKt;
import com.valmelor.sdk.reflect.Reflect;

import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;

public class PluginLayoutInflater extends LayoutInflater {
    /**
     * Held weakly so this inflater does not keep a plugin context alive; the reference reads null
     * once the context is collected.
     */
    private WeakReference<Context> hookContext;
    private LayoutInflater inflater;

    public static PluginLayoutInflater from(String pkg) {
        // The plugin for pkg must already be loaded in PluginManager.
        Context pluginContext = PluginManager.getInstance(PluginFieldsKt.getCtx()).getLoadedPlugin(pkg).getPluginContext();
        return new PluginLayoutInflater(pluginContext);
    }

    public static PluginLayoutInflater from(Context pluginCtx) {
        return new PluginLayoutInflater(pluginCtx);
    }

    protected PluginLayoutInflater(Context context) {
        // The superclass gets the application context, while the delegate is the inflater service
        // of the host context returned by getCtx.
        super(context.getApplicationContext());
        inflater = (LayoutInflater) PluginFieldsKt.getCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hookContext = new WeakReference<>(context);
    }

    protected PluginLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
        hookContext = new WeakReference<>(newContext);
    }

    @Override
    public Context getContext() {
        // Reports the plugin context, not the application context given to the superclass.
        return hookContext.get();
    }

    @Override
    public void setFactory(LayoutInflater.Factory factory) {
        inflater.setFactory(factory);
    }

    @Override
    public void setFactory2(LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }

    @Override
    public LayoutInflater.Filter getFilter() {
        return inflater.getFilter();
    }

    @Override
    public void setFilter(LayoutInflater.Filter filter) {
        inflater.setFilter(filter);
    }

    @Override
    public View inflate(int resource, ViewGroup root) {
        // Each inflate swaps mContext in and restores the saved value afterwards, also when it
        // throws. The previous value must be kept per call, not in a field.
        Object oldContext = hook();
        try {
            return inflater.inflate(resource, root);
        } finally {
            unhook(oldContext);
        }
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root) {
        Object oldContext = hook();
        try {
            return inflater.inflate(parser, root);
        } finally {
            unhook(oldContext);
        }
    }

    @Override
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        Object oldContext = hook();
        try {
            return inflater.inflate(resource, root, attachToRoot);
        } finally {
            unhook(oldContext);
        }
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        Object oldContext = hook();
        try {
            return inflater.inflate(parser, root, attachToRoot);
        } finally {
            unhook(oldContext);
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // Returns the delegate's own clone, not a PluginLayoutInflater, so inflating through it
        // skips the mContext swap.
        return inflater.cloneInContext(newContext);
    }

    public void release() {
        hookContext = null;
    }

    private Object hook() {
        Object oldContext = null;
        try {
            // Reads mContext before writing it so the caller can restore it; if either step
            // throws, null is returned and later passed to unhook.
            oldContext = Reflect.on(inflater).get("mContext");
            Reflect.on(inflater).set("mContext", hookContext.get());
        } catch (Exception e) {
            e.printStackTrace();
            oldContext = null;
        }
        return oldContext;
    }

    private void unhook(Object oldContext) {
        try {
            Reflect.on(inflater).set("mContext", oldContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
