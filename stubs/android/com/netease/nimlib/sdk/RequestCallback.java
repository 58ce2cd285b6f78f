/*
 * Stand-in for NetEase NIM's RequestCallback: the outcome of a request, called on the main
 * looper.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
