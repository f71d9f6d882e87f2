package com.caltezo.capture.permission;

import android.Manifest;

import com.caltezo.capture.delegate.LifecycleDelegate;
import com.caltezo.capture.model.PermissionRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Wraps a delegate so that pickFromGallery runs only with the storage permission. */
public class DelegateFactory {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final PermissionListener listener;

    private DelegateFactory(PermissionListener listener) {
        this.listener = listener;
    }

    public static DelegateFactory get(PermissionListener listener) {
        return new DelegateFactory(listener);
    }

    public LifecycleDelegate create(final LifecycleDelegate delegate) {
        return (LifecycleDelegate) Proxy.newProxyInstance(LifecycleDelegate.class.getClassLoader(),
                new Class<?>[]{LifecycleDelegate.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        PermissionRequest request = new PermissionRequest(delegate, method, args, STORAGE);
                        if (!"pickFromGallery".equals(method.getName())) {
                            return request.invoke();
                        }
                        // WAIT: the listener keeps the request and runs it after the grant.
                        if (PermissionUtils.PermissionResult.GRANTED.equals(listener.requestPermission(request))) {
                            return request.invoke();
                        }
                        return null;
                    }
                });
    }
}
