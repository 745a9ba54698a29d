/*
 * Reports runtime capabilities: the SDK version code read by reflection, whether the V2 heartbeat
 * service applies to the current app, and Android API level checks.
 */
package com.valmelor.sdk.plugin.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class SdkBuildVersionCompat {
    private static final String[] ISSUE_PACKAGES = {
            "com.tencent.tmgp.dgwmsy",
            "com.tencent.tmgp.yxdld2y",
            "com.tencent.tmgp.sjsghd"
    };

    public static int getSdkVersionCode() {
        int defVer = 612;
        try {
            // Any failure, such as a missing class or method or a null or non-Integer result, is
            // printed and defVer is returned.
            Class<?> sdkClz = Class.forName("com.valmelor.sdk.KYSDKVersion");
            Method method = sdkClz.getMethod("getSDKVersionCode");
            return (Integer) method.invoke(sdkClz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVer;
    }

    public static boolean hasHeartbeatServiceV2(Context ctx) {
        int sdkVersionCode = getSdkVersionCode();
        String packageName = ctx.getPackageName();
        boolean isIssuePackage = false;
        for (String name : ISSUE_PACKAGES) {
            if (name.equals(packageName)) {
                isIssuePackage = true;
            }
        }
        // True only when the version is at least 640 and the app's package is not in
        // ISSUE_PACKAGES; with the 612 fallback it is always false.
        return sdkVersionCode >= 640 && !isIssuePackage;
    }

    public static boolean hasO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
