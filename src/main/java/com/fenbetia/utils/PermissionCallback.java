package com.fenbetia.utils;

/**
 * The outcome of a runtime permission request.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
