/*
 * Stand-in for the NetEase player SDK's key-request parameters, written from proxy/a/d.java's
 * use: a the transfer token, b the accid header, c the Token header, d the AppKey header.
 */
package com.netease.neliveplayer.proxy.a;

public class g {
    public String a;
    public String b;
    public String c;
    public String d;
}
