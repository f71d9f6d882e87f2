package com.caltezo.capture.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A delegate call held back until the permissions it needs are granted. */
public class PermissionRequest {

    private final Object target;
    private final Method method;
    private final Object[] args;
    private final String[] permissions;

    public PermissionRequest(Object target, Method method, Object[] args, String[] permissions) {
        this.target = target;
        this.method = method;
        this.args = args;
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /** Runs the held call; an exception it throws reaches the caller unwrapped. */
    public Object invoke() {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
