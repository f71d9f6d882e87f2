package com.caltezo.capture.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.caltezo.capture.model.ContextProvider;
import com.caltezo.capture.model.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks for the capture delegate. */
public class PermissionUtils {

    public static final int REQUEST_CODE = 2101;

    public enum PermissionResult {
        GRANTED, DENIED, WAIT
    }

    /** GRANTED when all are held; otherwise asks for the missing ones and answers WAIT. */
    public static PermissionResult checkPermissions(ContextProvider provider, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(provider.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return PermissionResult.GRANTED;
        }
        provider.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return PermissionResult.WAIT;
    }

    /** GRANTED when the answer to our request grants everything asked; else DENIED. */
    public static PermissionResult parseResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || grantResults == null || grantResults.length == 0) {
            return PermissionResult.DENIED;
        }
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return PermissionResult.DENIED;
            }
        }
        return PermissionResult.GRANTED;
    }

    /** Runs the waiting call once its permissions are granted; a refusal drops it. */
    public static void handleResult(Activity activity, PermissionResult result,
                                    PermissionRequest request, PermissionListener listener) {
        if (activity == null || request == null) {
            return;
        }
        if (PermissionResult.GRANTED.equals(result)) {
            request.invoke();
        } else {
            Log.d("PermissionUtils", "permission denied, call dropped");
        }
    }
}
