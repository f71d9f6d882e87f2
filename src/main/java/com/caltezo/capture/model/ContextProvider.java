package com.caltezo.capture.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** The fragment a permission check runs for: its activity, and the fragment to ask through. */
public class ContextProvider {

    private final Fragment fragment;

    private ContextProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ContextProvider from(Fragment fragment) {
        return new ContextProvider(fragment);
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    /** The answer comes to the fragment's onRequestPermissionsResult. */
    public void requestPermissions(String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
