/*
 * Stand-in for NetEase NIM's SDKOptions, the options argument of NIMClient.init. The stand-in
 * reads no option.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
}
