/*
 * Shows a full-screen prompt for an incoming consultation call carried by an AVChatData.
 * incomingCall packs the call data and its extra JSON into an Intent. onCreate loops a ringtone,
 * fills avatar and name from that JSON, and registers hang-up and call-state observers. The sure
 * button calls AudioUtils.handUp, opens the order detail screen with the consultation id and
 * closes. The cancel button calls handUp and closes. A matching remote hang-up, a user leaving, or
 * a FinishActEvenbus event also close the screen. onDestroy unregisters, calls handUp and releases
 * the players, and destroyRTC keeps RTC teardown to one run.
 */
package com.jy.patient.android.activity.testAct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivity;
import com.jy.patient.android.evenBus.FinishActEvenbus;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.AudioUtils;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SimpleAVChatStateObserver;
import com.jy.patient.android.view.CircleImageView;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogActivity extends Activity {

    /**
     * Set once disableRtc has run; hangUp and onHangUp return at once when it is set, so RTC is
     * disabled at most once per activity.
     */
    private boolean destroyRTC = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The whole AVChatData
     * goes in as a Serializable, and its extra string is also stored separately for the JSON parse
     * in onCreate.
     */
    public static void incomingCall(Context context, AVChatData avChatData) {
        Intent intent = new Intent();
        intent.setClass(context, DialogActivity.class);
        intent.putExtra("ChatId", String.valueOf(avChatData.getChatId()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("AVChatData", avChatData);
        bundle.putString("callInformation", avChatData.getExtra());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private String callInformation, consulationID;
    private CircleImageView userLogo_cv;
     private TextView dialog_btn_sure, dialog_btn_cancel, edittext_shuru;
    MediaPlayer mPlayer;
    MediaPlayer mNextPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog);
        //注册事件总线
        EventBus.getDefault().register(this);

        userLogo_cv = (CircleImageView) this.findViewById(R.id.userLogo_cv);
        dialog_btn_sure = this.findViewById(R.id.dialog_btn_sure);
        edittext_shuru = this.findViewById(R.id.edittext_shuru);
        // finish() does not end onCreate, so with no call data the listeners and observers are
        // still set up and later removed in onDestroy.
        avChatData = (AVChatData) getIntent().getSerializableExtra("AVChatData");
        if (avChatData != null) {
            defaultCallMediaPlayer();
        } else {
            finish();
        }
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check reports a repeat tap for this view id, the tap is ignored.
                if (AntiShake.check(v.getId())) {
                    return;
                }

                // The ringtone is stopped before leaving so it does not keep playing under the
                // next screen.
                stopMusic();
                AudioUtils.handUp(avChatData);
                Intent intent = new Intent(DialogActivity.this, ZHenDuanDingDanXiangQingActivity.class);
                intent.putExtra("interrogation_order_id", consulationID);
                intent.putExtra("formDialog", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                DialogActivity.this.finish();
            }
        });

        dialog_btn_cancel = (TextView) this.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                AudioUtils.handUp(avChatData);
                stopMusic();
                DialogActivity.this.finish();
            }
        });
        // 根据json拿头像  name  订单。
        try {
            // Any parse failure, including null or malformed JSON, is swallowed. The default
            // avatar and text stay, and consulationID stays null, which the sure button then
            // passes on as the order id.
            callInformation = getIntent().getStringExtra("callInformation");
            JSONObject jsonObject1 = JSONObject.parseObject(callInformation);
            String call_img = jsonObject1.getString("avatar");
            String call_name = jsonObject1.getString("name");
            consulationID = jsonObject1.getString("consulationID");

            GlideLoader.load(this, call_img, userLogo_cv);
            edittext_shuru.setText(call_name + "开始了直播咨询");
        } catch (Exception e) {

        }

        // Registers both observers with one flag; onDestroy calls this with false to remove the
        // same pair.
        registerObserves(true);
        if (stateObserver != null) {
            AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        }

        stateObserver = new SimpleAVChatStateObserver() {

            @Override
            public void onUserJoined(String account) {

            }

            @Override
            public void onUserLeave(String account, int event) {

            }

            @Override
            public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
                Log.d("Call", code + "");
            }

            @Override
            public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
            }

        };
    }

    /**
     * 对方挂断
     */
    private void hangUpByOther(int hangUpMode) {
        // Mode 6 goes through hangUp(2), which also notifies the server; any other mode only
        // disables RTC and closes. For example, callHangupObserver passes 2, so it takes the else
        // branch into onHangUp.
        if (hangUpMode == 6) {
            hangUp(2);
            this.finish();
        } else {
            onHangUp(hangUpMode);
        }
    }

    public void onHangUp(int hangUpMode) {

        if (destroyRTC) {

            return;
        }
        //最终资源清理
        AVChatManager.getInstance().disableRtc();
        //标记rtc已销毁
        destroyRTC = true;
        this.finish();
    }

    /**
     * 网络通话控制事件
     */

    private void registerObserves(boolean register) {
        // Both calls take the same instances and flag, so registration and removal stay paired.
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
    }



    private void manualHangUp(int hangUpMode) {
        hangUp(hangUpMode);
    }


    /**
     * Modes 2, 19, 20 and 5 send hangUp2 for this chat id, with the result ignored; every mode
     * then disables RTC. For example, onUserLeave calls manualHangUp(2): hangUp2 is sent, RTC is
     * disabled and destroyRTC becomes true, so a later onHangUp returns immediately.
     */
    public void hangUp(int hangUpMode) {

        if (destroyRTC) {

            return;
        }


        // 这些退出码需要通知服务端挂断
        if (hangUpMode == 2 || hangUpMode == 19 || hangUpMode == 20 || hangUpMode == 5) {
            if (avChatData != null) {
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
        }
        //最终资源清理
        AVChatManager.getInstance().disableRtc();
        //标记rtc已销毁
        destroyRTC = true;

    }

    /**
     * 音视频通话控制事件
     */

    Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
            // hangUpByOther runs only for a hang-up whose chat id matches this call. The ringtone
            // stops and the screen closes only for that hang-up as well.
            if (avChatData != null && avChatData.getChatId() == avChatHangUpInfo.getChatId()) {
                //对方挂断
                hangUpByOther(2);
                stopMusic();
                finish();
            }
        }
    };

    private SimpleAVChatStateObserver avchatStateObserver = new SimpleAVChatStateObserver() {
        // Any user leaving the call ends it with mode 2, stops the ringtone and closes the screen.
        @Override
        public void onUserLeave(String account, int event) {
            //挂断通话


            manualHangUp(2);
            stopMusic();
            finish();

        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDual) {
            return true;
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            return true;
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {

        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {

        }

        @Override
        public void onCallEstablished() {
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {

        }

        @Override
        public void onUserJoined(String account) {

        }

    };

    private AVChatStateObserver stateObserver;

    /**
     * stop() sits inside the try because either player may be null or in a state where stop
     * throws. Release and null-out follow for each, so a second call does nothing.
     */
    private void stopMusic() {
        //关闭音频
        try {
            mPlayer.stop();
            mNextPlayer.stop();
        } catch (Exception e) {
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mNextPlayer != null) {
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }

    /**
     * Starts an endless ringtone loop by chaining players on the same raw resource, and it must
     * run before createNextMediaPlayer, which needs mPlayer set.
     */
    public void defaultCallMediaPlayer() {
        mPlayer = MediaPlayer.create(this, R.raw.consulation);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer.start();
            }
        });
        createNextMediaPlayer();
    }

    /**
     * 创建下一个MedaPlayer；
     */
    private void createNextMediaPlayer() {
        // Trace: A plays and B is queued via setNextMediaPlayer. When A completes, A is released,
        // B becomes mPlayer, and a new C is queued behind B, and so on.
        mNextPlayer = MediaPlayer.create(this, R.raw.consulation);
        mPlayer.setNextMediaPlayer(mNextPlayer);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                mPlayer = mNextPlayer;
                createNextMediaPlayer();
            }
        });
    }

    /**
     * Read by both buttons, the hang-up observer and onDestroy; it is null when the Intent carried
     * no call data.
     */
    private AVChatData avChatData;

    // 活动被销毁  注销总线
    @Override
    protected void onDestroy() {
        // removeAllStickyEvents clears sticky events for the whole bus, not just for this
        // subscriber.
        super.onDestroy();
        registerObserves(false);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        AudioUtils.handUp(avChatData);
        stopMusic();
    }

    // 收到结束事件时关闭弹框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowDialogEvent(FinishActEvenbus event) {
        // Any non-null FinishActEvenbus closes the prompt; delivery is on the main thread per the
        // annotation.
        if (event != null) {
            finish();
        }
    }
}
