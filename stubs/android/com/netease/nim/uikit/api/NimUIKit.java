/*
 * Stand-in for the NetEase NIM UIKit's NimUIKit. The app only sets whether voice messages play
 * through the earpiece; the stand-in's chat shows text only, so the setting is just kept.
 */
package com.netease.nim.uikit.api;

public class NimUIKit {

    private static boolean earPhoneModeEnable;

    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }
}
