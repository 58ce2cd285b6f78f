/*
 * Stand-in for the NetEase player SDK's byte helpers, written from proxy/a/d.java's use:
 * a(data, key) mixes the key into the data in place (XOR, key repeated), and a(data, from, to)
 * reverses data[from..to] in place (d rotates the key with three such reversals).
 */
package com.netease.neliveplayer.proxy.a;

public class a {

    public static void a(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
    }

    public static void a(byte[] data, int from, int to) {
        while (from < to) {
            byte swap = data[from];
            data[from++] = data[to];
            data[to--] = swap;
        }
    }
}
