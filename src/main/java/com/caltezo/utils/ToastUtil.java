/*
 * Short toasts from either a String or a string resource id; each call makes and shows a new
 * Toast.
 */
package com.caltezo.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; the int overload of makeText looks up the text.
     */
    public static void showMessageRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
