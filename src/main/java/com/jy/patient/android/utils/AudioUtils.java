/*
 * Wraps the NIM AVChatManager calls that answer and hang up a call. Accepting reports success only
 * through the listener, and both failure paths show the same short toast. Hanging up ignores every
 * outcome.
 */
package com.jy.patient.android.utils;

import android.app.Activity;
import android.widget.Toast;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 音视频来电的接听与挂断
 */
public class AudioUtils {

    /**
     * 接听来电，成功后回调 accsucc
     */
    public static void Accept2(final Activity activity, String chatId, final AcceptListener listener) {
        // chatId arrives as a string and is parsed to long, so a non-numeric id throws
        // NumberFormatException before the SDK is reached.
        AVChatManager.getInstance().accept2(Long.parseLong(chatId), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                // The listener is not null-checked, so callers of Accept2 must always pass one.
                listener.accsucc();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(activity, "接听失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(activity, "接听失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 挂断通话（未接听时即拒接）
     */
    public static void handUp(AVChatData avChatData) {
        if (avChatData == null) {
            return;
        }
        // All three callbacks are empty, so the caller never learns whether the hangup succeeded.
        AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    public interface AcceptListener {
        void accsucc();
    }
}
