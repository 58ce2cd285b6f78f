/*
 * Provides empty bodies for the AVChatStateObserver callbacks, so a subclass overrides only what
 * it handles.
 */
package com.jy.patient.android.utils;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/**
 * AVChatStateObserver 的空实现，使用时只覆写需要的回调；音视频帧默认放行
 */
public class SimpleAVChatStateObserver implements AVChatStateObserver {

    /**
     * Subclasses inherit these as no-ops unless they override them, including joining, leaving and
     * call establishment.
     */
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
    }

    @Override
    public void onUserJoined(String account) {
    }

    @Override
    public void onUserLeave(String account, int event) {
    }

    @Override
    public void onCallEstablished() {
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        // A subclass that needs to inspect or drop frames must override both filters.
        return true;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return true;
    }
}
