/*
 * Stand-in for NetEase NIM's AVChatCallback: the outcome of a call or room request, called on
 * the main looper.
 */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
