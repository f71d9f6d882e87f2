package com.caltezo.utils;

import android.util.Log;

/** Debug log under one tag. */
public class Logger {

    private static final String TAG = "caltezo";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
