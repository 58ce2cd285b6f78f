/*
 * Stand-in for NetEase NIM's AVChatCameraCapturer: the camera a session captures from. There is
 * no camera behind it; switchCamera swaps between the front and the back one.
 */
package com.netease.nimlib.sdk.avchat.video;

public class AVChatCameraCapturer {

    private boolean front = true;

    public void switchCamera() {
        front = !front;
    }
}
