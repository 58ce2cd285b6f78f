/*
 * Stand-in for NetEase NIM's Observer: an event listener, called on the main looper.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
