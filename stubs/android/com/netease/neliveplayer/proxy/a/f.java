/*
 * Stand-in for the NetEase player SDK's key-request callback, written from proxy/a/d.java's use:
 * d calls a(result) on the main thread with the status (result.a) and the key (result.b).
 */
package com.netease.neliveplayer.proxy.a;

public interface f {
    void a(d.a result);
}
