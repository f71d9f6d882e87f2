package com.caltezo.utils;

import android.content.Context;

import java.io.File;

/** The app's internal and external cache dirs. */
public class CacheUtil {

    /** Makes sure the cache dirs exist. */
    public static void init(Context context) {
        context.getCacheDir().mkdirs();
        File external = context.getExternalCacheDir();
        if (external != null) {
            external.mkdirs();
        }
    }

    /** Deletes everything inside the cache dirs; the dirs themselves stay. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
