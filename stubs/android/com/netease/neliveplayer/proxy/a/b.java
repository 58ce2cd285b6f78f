/*
 * Stand-in for a NetEase player SDK helper that proxy/a/d.java only constructs (and drops);
 * d uses none of its members.
 */
package com.netease.neliveplayer.proxy.a;

public class b {
}
