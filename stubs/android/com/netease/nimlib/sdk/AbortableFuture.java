/*
 * Stand-in for NetEase NIM's AbortableFuture: a request whose outcome the stand-in settles when
 * the request is made. setCallback delivers it on the main looper: onSuccess(result) for code
 * 200, onFailed(code) otherwise.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class AbortableFuture<T> {

    private final int code;
    private final T result;

    /** Made by the stand-in's services. */
    public AbortableFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(final RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
