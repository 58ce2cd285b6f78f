/*
 * Stand-in for the NetEase player SDK's key derivation, written from proxy/a/d.java's use:
 * a(nonce) gives the AES key that unwraps the transfer key, here the MD5 digest of the nonce
 * (16 bytes, AES-128).
 */
package com.netease.neliveplayer.proxy.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class c_2 {

    public static byte[] a(byte[] nonce) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(nonce);
    }
}
