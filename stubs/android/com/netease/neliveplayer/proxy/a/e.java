/*
 * Stand-in for the NetEase player SDK's key-server setting, written from proxy/a/d.java's use:
 * a is the URL that d posts transfer tokens to. It comes from the system property
 * neliveplayer.key_url (the local key-server replacement sets it); unset, d answers 4.
 */
package com.netease.neliveplayer.proxy.a;

public class e {
    public String a = System.getProperty("neliveplayer.key_url");
}
