// Stand-in for the Pangle ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk): plain, nothing fetched.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK entry: init once, then getAdManager(). The app id plays no part in the stand-in.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, String appId) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
