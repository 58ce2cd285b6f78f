/*
 * Stand-in for NetEase NIM's AVChatVideoCapturerFactory: makes the camera capturer, starting on
 * the front camera.
 */
package com.netease.nimlib.sdk.avchat.video;

public class AVChatVideoCapturerFactory {

    public static AVChatCameraCapturer createCameraCapturer(boolean flag) {
        return new AVChatCameraCapturer();
    }
}
