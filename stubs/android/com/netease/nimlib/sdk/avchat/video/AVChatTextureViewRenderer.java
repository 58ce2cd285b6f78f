/*
 * Stand-in for NetEase NIM's AVChatTextureViewRenderer: the view a local or remote video stream
 * is drawn into. The stand-in has no video, so it stays an empty view of the size the layout
 * gives it.
 */
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVChatTextureViewRenderer extends View {

    public AVChatTextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
