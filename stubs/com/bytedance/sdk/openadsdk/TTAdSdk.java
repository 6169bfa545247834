// Stand-in for the ad network SDK's entry point, which no registry serves: init keeps the app ID,
// and ads load only once it is set.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk
{
    private static String sAppId = null;
    private static final TTAdManager sAdManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        // Ignores the context, which the real SDK starts with.
        sAppId = config.getAppId();
    }

    static boolean isStarted() {
        return sAppId != null && !sAppId.isEmpty();
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
