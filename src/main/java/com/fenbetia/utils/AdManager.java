package com.fenbetia.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Entry to the ad SDK: initialised once by the application.
 */
public class AdManager {

    private static final String APP_ID = "5000001";

    public static void init(Context context) {
        TTAdSdk.init(context, APP_ID);
    }

    public static TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }
}
