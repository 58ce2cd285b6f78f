/*
 * Runs the incoming voice-call screen: it rings with a looping tone and lets the user answer, hang
 * up, mute the microphone or switch the speaker. It closes itself on a remote leave, hang-up or
 * callee reply, on a reply from another client, on a finish broadcast or on an EventBus event.
 * incomingCall clears the static needFinish flag before starting the screen, and onCreate finishes
 * at once while that flag is still set. onCreate registers the SDK observers and onDestroy removes
 * them; each chat-scoped observer first compares the event's chat id with avChatData's. hangUp and
 * onHangUp share destroyRTC, so whichever runs first disables RTC and shows the quit toast, and
 * later calls return at once.
 */
package com.jy.patient.android.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jy.patient.android.R;
import com.jy.patient.android.evenBus.FinishActEvenbus;
import com.jy.patient.android.utils.AVChatProfile;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.AudioUtils;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SimpleAVChatStateObserver;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.view.CircleImageView;
import com.netease.neliveplayer.playerkit.common.log.LogUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//来电接听
public class YuYinJieTingActivity extends BaseActivity {

    private LinearLayout jingyin, jieting, mianti;
    private ImageView mute_img, jietingorguaduan, miantiimg;
    private LinearLayout guaduan_ll;
    private String guaduanorjieting = "jieting";
    private TextView jinyin_tv, mianti_tv;
    private TextView doctorName_tv;
    private CircleImageView doctor_avater_img;

    private String ChatId;
    /**
     * Read from the launch intent; when true, onCreate closes the screen right after setup instead
     * of ringing.
     */
    private boolean isfristStart;

    private static final String TAG = "YuYinJieTingActivity";
    /**
     * The value the next speaker tap passes to setSpeaker; it flips after every tap, so true means
     * the next tap turns the speaker on.
     */
    private boolean speakerMode = true;

    private boolean hasOnPause = false;                // 标记是否出现过onPause
    private boolean needRestoreLocalAudio = false;     // 标记需要在onResume取消静音本地音频

    /**
     * Static, so it is shared by every instance in the process: incomingCall sets it false, and
     * onDestroy sets it back to true.
     */
    private static boolean needFinish = true;

    private FinishActivityRecevier mRecevier;

    private String callInformation;

    Ringtone ringtone;

    private AVChatStateObserver stateObserver;

    MediaPlayer mPlayer, mNextPlayer;

    /**
     * Mutes the microphone while the screen is in the background, and records the mute only when
     * it made it, so onResume never lifts a mute the user chose.
     */
    protected void onPause() {
        super.onPause();

        if (!AVChatManager.getInstance().isLocalAudioMuted()) {
            AVChatManager.getInstance().muteLocalAudio(true);

            needRestoreLocalAudio = true;
        }

        hasOnPause = true;
    }

    /**
     * Registered and removed by registerObserves; a joined-channel result is passed to
     * handleWithConnectServerResult, and a leaving peer ends the call.
     */
    private SimpleAVChatStateObserver avchatStateObserver = new SimpleAVChatStateObserver() {
        @Override
        public void onAVRecordingCompletion(String account, String filePath) {
            if (account != null && filePath != null && !filePath.isEmpty()) {
                String msg = "音视频录制已结束, 账号：" + account + " 录制文件已保存至：" + filePath;
                Toast.makeText(YuYinJieTingActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else {
                String msg = "录制已结束.";
                Toast.makeText(YuYinJieTingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {
            if (filePath != null && !filePath.isEmpty()) {
                String msg = "音频录制已结束, 录制文件已保存至：" + filePath;
                Toast.makeText(YuYinJieTingActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else {
                String msg = "录制已结束.";
                Toast.makeText(YuYinJieTingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i2) {
            handleWithConnectServerResult(code);
        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {
        }

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String account, int event) {
            LogUtil.d(TAG, "onUserLeave -> " + account);
            // Code 2 is one that hangUp reports to the server for this chat before it disables
            // RTC, so the peer's side is closed too; the ringtone then stops and the screen
            // closes.
            manualHangUp(2);
            stopMusic();
            finish();
        }

        @Override
        public void onCallEstablished() {
            LogUtil.d(TAG, "onCallEstablished");
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            return true;
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            return true;
        }
    };

    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent ignore) {
            // The chat is cleared, the ringtone stops and the screen closes only when the
            // hang-up belongs to this call.
            if (avChatData != null && avChatData.getChatId() == ignore.getChatId()) {
                // Code 2 is not 6, so hangUpByOther takes the onHangUp path, which disables RTC
                // and shows the code-2 toast without sending a hang-up.
                hangUpByOther(2);
                stopMusic();
                finish();
            }
        }
    };

    /**
     * Maps the callee's reply for this chat: busy goes through hangUpByOther(6), reject through
     * hangUpByOther(5), and agree marks the call as established so a later code 0 or 2 toasts that
     * the call finished.
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Takes one copy of the field so the null check and the id comparison read the same
            // object.
            AVChatData avChatData = YuYinJieTingActivity.this.avChatData;
            if (avChatData != null && avChatData.getChatId() == ackInfo.getChatId()) {
                if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                    hangUpByOther(6);
                } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                    hangUpByOther(5);
                } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                    isCallEstablish.set(true);
                }
            }
        }
    };

    Observer<Integer> timeoutObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            // Code 20 is one that hangUp sends to the server, but showQuitToast has no branch for
            // it, so the screen closes without a toast.
            manualHangUp(20);
            finish();
        }
    };

    /**
     * Set when answering succeeds or the callee agrees; showQuitToast checks it so codes 0 and 2
     * only toast "call finished" after a call was actually connected.
     */
    public AtomicBoolean isCallEstablish = new AtomicBoolean(false);
    private AVChatData avChatData;
    /**
     * Guard shared by hangUp and onHangUp so RTC is disabled and the quit toast shown at most once
     * per instance.
     */
    private boolean destroyRTC = false;
    /**
     * For this chat, turns the numeric client type into a platform label and toasts whether the
     * call was taken or refused there; an unlisted type skips the toast but still stops ringing
     * and closes.
     */
    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            if (avChatData != null && avChatData.getChatId() == ackInfo.getChatId()){
                String client = null;
                // 客户端类型编号
                switch (ackInfo.getClientType()){
                    case 16:
                        client = "Web";
                        break;
                    case 4:
                        client = "Windows";
                        break;
                    case 1:
                        client = "Android";
                        break;
                    case 2:
                        client = "iOS";
                        break;
                    case 64:
                        client = "Mac";
                        break;
                }

                if (client != null) {
                    // Any event other than CALLEE_ONLINE_CLIENT_ACK_AGREE is reported as a
                    // refusal.
                    String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                    Toast.makeText(YuYinJieTingActivity.this, "通话已在" + client + "端被" + option, Toast.LENGTH_SHORT).show();
                }
                stopMusic();
                finish();
            }
        }
    };

    public static final String RECEIVER_ACTION_FINISH_A = "receiver_action_finish_a";
    public static final String INTENT_ACTION_AVCHAT = "INTENT_ACTION_AVCHAT";

    /**
     * Clears needFinish before starting, so the new instance's onCreate does not close itself. The
     * chat id goes in as a string extra, the AVChatData as a serializable, and its extra string as
     * callInformation for the caller's name and avatar.
     */
    public static void incomingCall(Context context, AVChatData avChatData, boolean isFristStart) {
        needFinish = false;
        Intent intent = new Intent();
        intent.setClass(context, YuYinJieTingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ChatId", String.valueOf(avChatData.getChatId()));//聊天id
        Bundle bundle = new Bundle();
        bundle.putSerializable("AVChatData", avChatData);
        bundle.putBoolean("isfristStart", isFristStart);
        bundle.putString("callInformation", avChatData.getExtra());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Tears the call down on every exit path. It also sends a hang-up for avChatData when present,
     * so closing the screen ends an answered call as well. It then stops the tone, clears the
     * chatting flag, disables RTC and re-arms needFinish for the next launch.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }

        // 移除监听
        EventBus.getDefault().unregister(this);
        registerObserves(false);
        if (avChatData != null) {
            AudioUtils.handUp(avChatData);
        }
        stopMusic();
        AVChatProfile.getInstance().setAVChatting(false);
        AVChatManager.getInstance().disableRtc();
        needFinish = true;
    }

    protected void onResume() {
        super.onResume();

        // Only undoes what onPause recorded, then clears both flags so a later resume without a
        // pause changes nothing.
        if (hasOnPause) {
            if (needRestoreLocalAudio) {
                AVChatManager.getInstance().muteLocalAudio(false);
                needRestoreLocalAudio = false;
            }
            hasOnPause = false;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the needFinish check, so even an instance that closes
        // at once has a registration for onDestroy to remove.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
        if (needFinish) {
            finish();
            return;
        }

        // 注册监听
        EventBus.getDefault().register(this);

        isfristStart = getIntent().getBooleanExtra("isfristStart", false);

        // 标记为启动状态
        AVChatProfile.getInstance().activityLaunched();

        setContentView(R.layout.activity_yu_yin_jie_ting);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.C_202126));
        StatusBarUtils.setStatusBarView(this);
        AVChatManager.getInstance().enableRtc(1);

        registerObserves(true);

        jingyin = findViewById(R.id.jingyin);
        jieting = findViewById(R.id.jieting);
        mianti = findViewById(R.id.mianti);
        mute_img = findViewById(R.id.mute_img);
        guaduan_ll = findViewById(R.id.guaduan_ll);
        jinyin_tv = findViewById(R.id.jinyin_tv);
        mianti_tv = findViewById(R.id.mianti_tv);
        doctorName_tv = findViewById(R.id.doctorName_tv);
        doctor_avater_img = findViewById(R.id.doctor_avater_img);
        jietingorguaduan = findViewById(R.id.jietingorguaduan);
        miantiimg = findViewById(R.id.miantiimg);

        //聊天id
        ChatId = getIntent().getStringExtra("ChatId");
        //获取连接时的字符串
        try {
            // The extra is JSON with avatar and name; any failure while reading or parsing it is
            // caught, and the view keeps its layout defaults.
            callInformation = getIntent().getStringExtra("callInformation");
            //avatar   name
            JSONObject jsonObject = JSONObject.parseObject(callInformation);
            String avatar = jsonObject.getString("avatar");
            String name = jsonObject.getString("name");
            doctorName_tv.setText(name);
            GlideLoader.load(YuYinJieTingActivity.this, avatar, doctor_avater_img);
        } catch (Exception e) {
        }

        // May be null if the extra is missing, which is why every observer and the hang-up paths
        // check it first.
        avChatData = (AVChatData) getIntent().getSerializableExtra("AVChatData");
        // Only prompts for the microphone and camera; both result callbacks do nothing here.
        requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                    }

                    @Override
                    public void denied() {
                    }
                });

        jieting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) { return; }//避免双击
                // The tone stops as soon as the user taps, before the accept call returns.
                stopMusic();
                AudioUtils.Accept2(YuYinJieTingActivity.this, ChatId, new AudioUtils.AcceptListener() {
                    @Override
                    public void accsucc() {
                        Drawable accept = getResources().getDrawable(R.drawable.gd);//挂断
                        jietingorguaduan.setImageDrawable(accept);
                        isCallEstablish.set(true);
                        jieting.setVisibility(View.GONE);
                        jingyin.setVisibility(View.VISIBLE);
                        mianti.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        guaduan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) { return; }//避免双击
                stopMusic();
                // Works whether or not the call was answered; onDestroy then calls handUp again
                // for the same data.
                AudioUtils.handUp(avChatData);
                finish();
            }
        });
        jingyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) { return; }//避免双击
                toggleMute();
            }
        });
        mianti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first tap sees true, calls setSpeaker(true), shows the "cancel
                // speaker" label and stores false; the next tap calls setSpeaker(false) and
                // restores the label and true.
                if (speakerMode) {
                    Drawable waitCombined = getResources().getDrawable(R.mipmap.ic_audio_mianti_yes);//免提
                    miantiimg.setImageDrawable(waitCombined);

                    AVChatManager.getInstance().setSpeaker(speakerMode);
                    mianti_tv.setText("取消免提");
                    speakerMode = false;
                } else {
                    AVChatManager.getInstance().setSpeaker(speakerMode);
                    Drawable waitCombined = getResources().getDrawable(R.mipmap.ic_audio_mianti_no);//免提
                    miantiimg.setImageDrawable(waitCombined);
                    mianti_tv.setText("免提");
                    speakerMode = true;
                }

            }
        });

        if (stateObserver != null) {
            AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        }

        stateObserver = new SimpleAVChatStateObserver() {
            @Override
            public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
            }

            @Override
            public void onJoinedChannel(int code, String audioFile, String videoFile, int i2) {
                Log.d("Call", code + "");
            }

            @Override
            public void onUserJoined(String account) {
            }

            @Override
            public void onUserLeave(String account, int event) {
                manualHangUp(2);
                finish();
            }
        };

        // Starts every screen with the microphone unmuted, whatever mute state the shared manager
        // still holds.
        AVChatManager.getInstance().muteLocalAudio(false);
        try {
            // Any error while creating the players is printed, and the screen stays open without a
            // ringtone.
            if (!isfristStart) {
                defaultCallMediaPlayer();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerFinishReciver() {
        // Any broadcast with this action closes whichever instance is registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION_FINISH_A);
        registerReceiver(mRecevier, filter);
    }

    private class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (RECEIVER_ACTION_FINISH_A.equals(intent.getAction())) {//我是被开启的Activity所以我关闭我自己
                finish();
                Log.d("linshijin", "广播关闭了");
            }
        }
    }

    /**
     * Called from many paths, often more than once, so every failure is swallowed. Stop and
     * release sit in separate try blocks, so a failed stop still lets release run; within one
     * block, a failure on mPlayer skips mNextPlayer.
     */
    private void stopMusic() {
        try {
            mPlayer.stop();
            mNextPlayer.stop();
        } catch (Exception e) {
        }
        try {
            mPlayer.release();
            mNextPlayer.release();
        } catch (Exception e) {
        }
    }

    /**
     * 播放默认铃声
     *
     * @throws Exception
     */
    public void defaultCallMediaPlayer() throws Exception {
        // The first ringtone player; createNextMediaPlayer chains a second one to it so the tone
        // repeats.
        mPlayer = MediaPlayer.create(YuYinJieTingActivity.this, R.raw.consulation);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mPlayer.start();
            }
        });
        createNextMediaPlayer();
    }

    /**
     * Chains a fresh player behind mPlayer with setNextMediaPlayer, and on completion releases the
     * finished one, promotes the next to mPlayer and recurses. Trace: A plays with B chained; when
     * A completes, A is released, B becomes mPlayer and C is chained behind B; this repeats until
     * stopMusic.
     */
    private void createNextMediaPlayer() {
        mNextPlayer = MediaPlayer.create(YuYinJieTingActivity.this, R.raw.consulation);
        mPlayer.setNextMediaPlayer(mNextPlayer);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp1) {
                mp1.release();
                mPlayer = mNextPlayer;
                createNextMediaPlayer();
            }
        });
    }

    /**
     * Adds all four observers when given true and removes the same four when given false, so
     * onCreate and onDestroy must pass matching flags.
     */
    private void registerObserves(boolean register) {
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
    }

    /**
     * Reads the mute state from the manager instead of a field, so it acts on whatever onPause or
     * onResume last set.
     */
    public void toggleMute() {
        // 对方听不到本人的声音
        if (!AVChatManager.getInstance().isLocalAudioMuted()) {
            AVChatManager.getInstance().muteLocalAudio(true);
            Drawable waitCombined = getResources().getDrawable(R.mipmap.ic_audio_jinyin_yes);//按下去的静音
            mute_img.setImageDrawable(waitCombined);
            jinyin_tv.setText("取消静音");
        } else {
            AVChatManager.getInstance().muteLocalAudio(false);
            Drawable waitCombined = getResources().getDrawable(R.mipmap.ic_audio_jinyin_no);
            mute_img.setImageDrawable(waitCombined);
            jinyin_tv.setText("静音");
        }
    }

    private void releaseVideo() {
    }

    private void manualHangUp(int exitCode) {
        releaseVideo();

        hangUp(exitCode);
    }

    /**
     * Busy (6) is turned into hangUp(2), which sends a hang-up for the chat and then finishes.
     * Every other code goes to onHangUp, which only disables RTC locally, toasts for that code and
     * finishes.
     */
    private void hangUpByOther(int exitCode) {
        if (exitCode == 6) {
            hangUp(2);
            finish();
        } else {
            releaseVideo();
            onHangUp(exitCode);
        }
    }

    /**
     * Returns at once if hangUp or an earlier call already disabled RTC, so a second remote event
     * cannot toast twice.
     */
    public void onHangUp(int code) {
        if (this.destroyRTC) {
            return;
        }
        AVChatManager.getInstance().disableRtc();
        this.destroyRTC = true;

        showQuitToast(code);
        finish();
    }

    /**
     * *********************************** 连接建立 **********************************
     */

    protected void handleWithConnectServerResult(int code) {
        // Only 200 is treated as success and just logged; 101, 401 and 417 get their own toasts,
        // and any other code gets the generic server-error toast without closing the screen.
        LogUtil.i(TAG, "result code->" + code);
        if (code == 200) {
            LogUtil.d(TAG, "onConnectServer success");
        } else if (code == 101) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
        } else if (code == 401) {
            Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
        } else if (code == 417) {
            Toast.makeText(this, "无效的channelId", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "连接服务器错误，直接退出", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 结束通话
     *
     * @param code 结束原因编号
     */
    public void hangUp(int code) {
        // Shares the destroyRTC guard with onHangUp, so only the first teardown takes effect.
        if (this.destroyRTC) {
            return;
        }

        // Only codes 2, 19, 20 and 5 send hangUp2 for the chat; its callbacks only log. Every code
        // still disables RTC and toasts, so for example hangUp(12) cleans up locally without
        // telling the server.
        if (code == 2 || code == 19 || code == 20 || code == 5) {
            if (avChatData != null) {
                AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.d(TAG, "hangup onFailed->" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.d(TAG, "hangup onException->" + exception);
                    }
                });
            }

        }

        AVChatManager.getInstance().disableRtc();
        this.destroyRTC = true;
        showQuitToast(code);
    }

    // 按结束原因编号提示
    public void showQuitToast(int code) {
        // Codes without a branch, such as 19 and 20, show nothing; code 2 before a call was
        // established, such as hanging up a ringing call, is also silent.
        if (code == 0 || code == 2) {
            if (isCallEstablish.get()) {
                Toast.makeText(this, R.string.avchat_call_finish, Toast.LENGTH_SHORT).show();
            }
        } else if (code == 4 || code == 8 || code == 10) {
            Toast.makeText(this, R.string.avchat_net_error_then_quit, Toast.LENGTH_SHORT).show();
        } else if (code == 5) {
            Toast.makeText(this, R.string.avchat_call_reject, Toast.LENGTH_SHORT).show();
        } else if (code == 6) {
            Toast.makeText(this, R.string.avchat_peer_busy, Toast.LENGTH_SHORT).show();
        } else if (code == 12) {
            Toast.makeText(this, R.string.avchat_local_protocol_low_version, Toast.LENGTH_SHORT).show();
        } else if (code == 13) {
            Toast.makeText(this, R.string.avchat_peer_protocol_low_version, Toast.LENGTH_SHORT).show();
        } else if (code == 14) {
            Toast.makeText(this, R.string.avchat_invalid_channel_id, Toast.LENGTH_SHORT).show();
        } else if (code == 21) {
            Toast.makeText(this, R.string.avchat_local_call_busy, Toast.LENGTH_SHORT).show();
        }
    }

    /*===========================  EventBus  =========================== */
    /**
     * 收到关闭事件时结束页面
     *
     * @param evenbus javabean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowDialogEvent(FinishActEvenbus evenbus) {
        // Registered on the main thread, so any non-null event closes the screen from the UI
        // thread.
        if (evenbus != null) {
            finish();
        }
    }

}
