/*
 * Stand-in for NetEase NIM's AVChatVideoFrame: a video frame for the frame filter. The stand-in
 * has no media, so none is ever made.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
