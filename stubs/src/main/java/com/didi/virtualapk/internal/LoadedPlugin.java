// Stand-in for the host's plug-in framework: a loaded plug-in shares the attached Application's context.
package com.didi.virtualapk.internal;

import android.content.Context;
import com.valmelor.sdk.HostStandIn;

public class LoadedPlugin {
    public Context getPluginContext() {
        return HostStandIn.INSTANCE.getApp();
    }
}
