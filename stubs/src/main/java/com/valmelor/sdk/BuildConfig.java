// Stand-in for the host SDK's build constants.
package com.valmelor.sdk;

public final class BuildConfig {
    public static final String VERSION_NAME = "7.0.0";
}
