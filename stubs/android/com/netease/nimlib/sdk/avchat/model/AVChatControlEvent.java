/*
 * Stand-in for NetEase NIM's AVChatControlEvent: a control command from the other side of a
 * session (camera or microphone on or off, live paused or resumed).
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatControlEvent extends AVChatCommonEvent {

    private final byte controlCommand;

    public AVChatControlEvent(long chatId, byte controlCommand) {
        super(chatId);
        this.controlCommand = controlCommand;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
