// Stand-in for ViseHttp's callback (com.vise.xsnow.http.callback.ACallback).
package com.vise.xsnow.http.callback;

/**
 * Answer of a request, called on the main thread. T is the type the body is turned into
 * (String: the raw body).
 */
public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
