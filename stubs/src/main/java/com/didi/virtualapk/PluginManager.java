// Stand-in for the host's plug-in framework: the plug-in runs inside the host's own process here.
package com.didi.virtualapk;

import android.content.Context;
import com.didi.virtualapk.internal.LoadedPlugin;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance(Context context) {
        return INSTANCE;
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return new LoadedPlugin();
    }
}
