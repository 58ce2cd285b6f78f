/*
 * Holds one shared isAVChatting flag in an eagerly created singleton; activityLaunched sets it
 * true and setAVChatting sets either value.
 */
package com.jy.patient.android.utils;

/**
 * 音视频通话状态：来电界面启动后即为通话中，界面销毁时清除
 */
public class AVChatProfile {

    private static final AVChatProfile instance = new AVChatProfile();

    private boolean isAVChatting = false;

    public static AVChatProfile getInstance() {
        return instance;
    }

    /**
     * 来电界面已启动
     */
    public void activityLaunched() {
        isAVChatting = true;
    }

    public void setAVChatting(boolean chatting) {
        isAVChatting = chatting;
    }
}
