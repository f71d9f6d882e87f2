package com.caltezo.capture.permission;

import com.caltezo.capture.model.PermissionRequest;

/** Decides whether a held-back delegate call may run now. */
public interface PermissionListener {

    /** GRANTED runs the call now, WAIT keeps it for the permission answer, DENIED drops it. */
    PermissionUtils.PermissionResult requestPermission(PermissionRequest request);
}
