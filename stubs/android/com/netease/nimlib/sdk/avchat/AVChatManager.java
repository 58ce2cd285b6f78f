/*
 * Stand-in for NetEase NIM's AVChatManager (AVChat calls and multi-user rooms), which no registry
 * serves. There is no media: the manager keeps the session (the current chat id, the room joined
 * or the call accepted, who else is in it) and the local audio, video and speaker states, and
 * reports to its observers on the main looper.
 *
 * The other side (the doctor) is played through the entries marked "test or run entry":
 * incomingCall rings this client while it is signed in to NIM, peerJoin opens or joins a room,
 * peerLeave and peerHangUp end a session, peerControl sends a control command. joinRoom2 fails with
 * 404 until someone is in the room; on joining, each user already there comes as onUserJoined.
 * accept2 joins the caller's call: onJoinedChannel(200), onUserJoined(caller), onCallEstablished.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nrtc.engine.rawapi.EngineConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVChatManager {

    /** No such room (nobody in it) or no such call (hung up or never made). */
    private static final int NOT_FOUND = 404;
    private static final int JOINED = 200;

    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    /** Kept, never told: this client never calls out, and has no other client of its account. */
    private final List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();

    /** Room name to the accounts of the other users in it. */
    private final Map<String, List<String>> rooms = new HashMap<>();
    /** Incoming calls not hung up yet, by chat id. */
    private final Map<Long, AVChatData> calls = new HashMap<>();
    private final AVChatParameters parameters = new AVChatParameters();
    private long nextChatId = 1;

    private long currentChatId;
    private String currentRoom;
    private String currentPeer;

    private boolean localAudioMuted;
    private boolean microphoneMute;
    private boolean localVideoMuted;
    private boolean speaker;

    public static AVChatManager getInstance() {
        return NIMClient.getService(AVChatManager.class);
    }

    /* ---------------- engine and session ---------------- */

    /** The stand-in's engine needs no start; the session begins with joinRoom2 or accept2. */
    public void enableRtc(int osType) {
    }

    public void enableRtc(EngineConfig config) {
    }

    /** Ends the session on this client and resets the audio, video and speaker states. */
    public void disableRtc() {
        endSession();
        localAudioMuted = false;
        microphoneMute = false;
        localVideoMuted = false;
        speaker = false;
    }

    public long getCurrentChatId() {
        return currentChatId;
    }

    public void joinRoom2(String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
        List<String> room = rooms.get(roomName);
        if (room == null || room.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(NOT_FOUND);
                }
            });
            return;
        }
        endSession();
        currentRoom = roomName;
        currentChatId = nextChatId++;
        final AVChatData data = new AVChatData(currentChatId, null, null);
        final List<String> others = new ArrayList<>(room);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onJoinedChannel(JOINED, null, null, 0);
                }
                for (String account : others) {
                    for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                        observer.onUserJoined(account);
                    }
                }
            }
        });
    }

    public void leaveRoom2(String roomName, final AVChatCallback<Void> callback) {
        final boolean inRoom = roomName != null && roomName.equals(currentRoom);
        if (inRoom) {
            endSession();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (inRoom) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(NOT_FOUND);
                }
            }
        });
    }

    /** Answers a ringing incoming call; the caller is in it already. */
    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        final AVChatData call = calls.get(chatId);
        if (call == null || chatId == currentChatId) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(NOT_FOUND);
                }
            });
            return;
        }
        endSession();
        currentChatId = chatId;
        currentPeer = call.getAccount();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onJoinedChannel(JOINED, null, null, 0);
                }
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onUserJoined(call.getAccount());
                }
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onCallEstablished();
                }
            }
        });
    }

    /** Ends the call, answered or still ringing. */
    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        final boolean open = calls.remove(chatId) != null;
        if (open && chatId == currentChatId) {
            endSession();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(NOT_FOUND);
                }
            }
        });
    }

    private void endSession() {
        currentChatId = 0;
        currentRoom = null;
        currentPeer = null;
    }

    /* ---------------- audio ---------------- */

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public void setSpeaker(boolean enable) {
        speaker = enable;
    }

    /** Whether the sound goes to the loudspeaker (setSpeaker); read by tests. */
    public boolean speakerEnabled() {
        return speaker;
    }

    /* ---------------- video: no camera and no stream, only the states ---------------- */

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
    }

    public void startVideoPreview() {
    }

    public void stopVideoPreview() {
    }

    public void setupLocalVideoRender(AVChatTextureViewRenderer render, boolean mirror, int scalingType) {
    }

    public void setupRemoteVideoRender(String account, AVChatTextureViewRenderer render, boolean mirror, int scalingType) {
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    /* ---------------- parameters ---------------- */

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public void setParameters(AVChatParameters params) {
        parameters.putAll(params);
    }

    /* ---------------- observers ---------------- */

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(stateObservers, observer, register);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingCallObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(calleeAckObservers, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        observe(onlineAckObservers, observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(controlObservers, observer, register);
    }

    private static <T> void observe(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /* ---------------- the other side: test or run entries ---------------- */

    /**
     * Test or run entry: account calls this client; the incoming-call observers get the call. A
     * client not signed in to NIM is not reached: the call never rings.
     */
    public AVChatData incomingCall(String account, String extra) {
        final AVChatData call = new AVChatData(nextChatId++, account, extra);
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return call;
        }
        calls.put(call.getChatId(), call);
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatData> observer : new ArrayList<>(incomingCallObservers)) {
                    observer.onEvent(call);
                }
            }
        });
        return call;
    }

    /** Test or run entry: the caller hangs up the call; the hang-up observers get its chat id. */
    public void peerHangUp(final long chatId) {
        if (calls.remove(chatId) == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatCommonEvent> observer : new ArrayList<>(hangUpObservers)) {
                    observer.onEvent(new AVChatCommonEvent(chatId));
                }
            }
        });
    }

    /** Test or run entry: account opens or joins the room; seen as onUserJoined if this client is in it. */
    public void peerJoin(String roomName, final String account) {
        List<String> room = rooms.get(roomName);
        if (room == null) {
            room = new ArrayList<>();
            rooms.put(roomName, room);
        }
        if (room.contains(account)) {
            return;
        }
        room.add(account);
        if (roomName.equals(currentRoom)) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                        observer.onUserJoined(account);
                    }
                }
            });
        }
    }

    /** Test or run entry: account leaves its room or call; seen as onUserLeave if it shared this client's. */
    public void peerLeave(final String account) {
        boolean shared = account.equals(currentPeer);
        for (Map.Entry<String, List<String>> room : rooms.entrySet()) {
            if (room.getValue().remove(account) && room.getKey().equals(currentRoom)) {
                shared = true;
            }
        }
        if (account.equals(currentPeer)) {
            currentPeer = null;
        }
        if (shared) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                        observer.onUserLeave(account, 0);
                    }
                }
            });
        }
    }

    /** Test or run entry: the other side sends a control command in the current session. */
    public void peerControl(byte command) {
        if (currentChatId == 0) {
            return;
        }
        final AVChatControlEvent event = new AVChatControlEvent(currentChatId, command);
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AVChatControlEvent> observer : new ArrayList<>(controlObservers)) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
