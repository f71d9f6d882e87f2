package com.caltezo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version. */
public class VersionUtil {

    /** The versionCode from the package manager, or 0 if the package is not found. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
