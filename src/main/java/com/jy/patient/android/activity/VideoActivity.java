/*
 * Runs a live-room viewer screen: it joins an audio/video room through the NetEase AVChat SDK,
 * with local camera preview and remote video, and a NIM chat room with a message fragment and a
 * member list. onCreate wires the buttons, then MicLinking starts the RTC engine, camera and room
 * join and enters the chat room; registerObserves then subscribes to control and state events.
 * Control events from the far side toggle notices and pause or resume a CountdownView, and a join
 * by another user reloads members and restarts that countdown. Every exit path ends in
 * setVideo_render, which leaves both rooms and shuts the engine down.
 */
package com.jy.patient.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.http.Constant;
import com.jy.patient.android.recycleView.BaseRecyclerAdapter;
import com.jy.patient.android.recycleView.BaseRecyclerHolder;
import com.jy.patient.android.utils.DialogUtils;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.utils.SimpleAVChatStateObserver;
import com.jy.patient.android.utils.StatusBarUtils;
import com.jy.patient.android.utils.TimeUtils;
import com.jy.patient.android.utils.Util;
import com.jy.patient.android.view.CountdownView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nrtc.engine.rawapi.EngineConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

//该页面是查看直播间 包含接收专家和其他成员的连麦  语音或视频的连接  默认连接为视频  可设置静音  关摄像头
public class VideoActivity extends UI {
    /**
     * Receives the remote user's video; onUserJoined binds each joining account to it, while
     * video_render2 shows the local camera preview.
     */
    private AVChatTextureViewRenderer video_render;

    private ImageView sgimg;//摄像头
    private ImageView mgimg;//麦克风
    private RelativeLayout live_rl;//背景
    private RelativeLayout stop_live_tv;//连麦暂停的布局
    private TextView cameraStatus_tv;//对方关闭摄像头 开启摄像头
    private LinearLayout cameraStatus_LL;
    private LinearLayout caozuolayout;
    private RelativeLayout sendlayout;
    private RelativeLayout chengyuanlayout;
    private RecyclerView memberrecycler;
    private LinearLayout shexiangtou;
    private LinearLayout maikefeng;
    private LinearLayout fenxiang;
    private LinearLayout liaotian;
    private LinearLayout qiehuanshexiangtou;
    private LinearLayout chengyuanliebiao;

    private ImageView noLive_fanhui_img;
    private ImageView fanhui, fanhui2, fanhui3;
    /**
     * Read from shared preferences in onCreate; not read again anywhere in the shown code.
     */
    private String account;

    /**
     * Holds the pending chat-room enter request so its callback stays reachable after
     * joinLiaoTianSHi returns.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    private ChatRoomMessageFragment messageFragment;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Normal (non-guest) members from the latest getMembers fetch; onUserLeave scans it for the
     * room creator, and getMembersGuest merges guests onto it.
     */
    private List<ChatRoomMember> jsonListAll = new ArrayList<ChatRoomMember>();
    /**
     * Backing list of the member RecyclerView adapter; it is mutated in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same list instance.
     */
    private List<ChatRoomMember> noReMemberList = new ArrayList<ChatRoomMember>();
    private BaseRecyclerAdapter<ChatRoomMember> adapter;
    /**
     * Both flags are written only by handleCallControl, and only the case where both are true
     * pauses the countdown and swaps in the paused layout.
     */
    public boolean isOpenAudio;//判断对方是否关闭麦克风
    public boolean isOpenVideo;//判断对方是否关闭摄像头

    private String huanzhename;
    private String huanzhetouxiang;
    private String roomname;
    private String roomid;
    private String doctorname;
    private String doctorphone;
    private CountdownView countdownView;
    private String order_id;

    private AVChatCameraCapturer mVideoCapturer;
    /**
     * Set by MicLinking and later used for the chat-room toasts, so it stays null until MicLinking
     * has run.
     */
    private Context context;
    private AVChatTextureViewRenderer video_render2;

    /**
     * Inflates the layout, binds views and intent extras, wires every button, then calls
     * MicLinking and registers the observers last, so all views and the member adapter exist
     * before any SDK callback can touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏

        // Fixes the window brightness at 70% of the maximum for as long as this window is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 0.7f;
        getWindow().setAttributes(lp);

        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        StatusBarUtils.SetStatusBarLightMode(this, true);
        StatusBarUtils.setStatusBarView(this);
        //设置外放
        NimUIKit.setEarPhoneModeEnable(false);
        // Both renderers must be bound before MicLinking, which passes video_render2 to
        // setupLocalVideoRender.
        video_render = (AVChatTextureViewRenderer) findViewById(R.id.video_render);
        video_render2 = (AVChatTextureViewRenderer) findViewById(R.id.video_render2);
        sgimg = (ImageView) findViewById(R.id.sgimg);
        mgimg = (ImageView) findViewById(R.id.mgimg);
        live_rl = (RelativeLayout) findViewById(R.id.live_rl);
        stop_live_tv = (RelativeLayout) findViewById(R.id.stop_live_tv);
        cameraStatus_tv = (TextView) findViewById(R.id.cameraStatus_tv);
        sendlayout = (RelativeLayout) findViewById(R.id.sendlayout);
        memberrecycler = (RecyclerView) findViewById(R.id.memberrecycler);
        memberrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//recycleview加载布局
        memberrecycler.setItemViewCacheSize(10);
        fanhui3 = (ImageView) findViewById(R.id.fanhui3);
        shexiangtou = (LinearLayout) findViewById(R.id.shexiangtou);
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        chengyuanlayout = (RelativeLayout) findViewById(R.id.chengyuanlayout);
        liaotian = (LinearLayout) findViewById(R.id.liaotian);
        chengyuanliebiao = (LinearLayout) findViewById(R.id.chengyuanliebiao);
        maikefeng = (LinearLayout) findViewById(R.id.maikefeng);
        caozuolayout = (LinearLayout) findViewById(R.id.caozuolayout);
        countdownView = (CountdownView) findViewById(R.id.jiashutian);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui2 = (ImageView) findViewById(R.id.fanhui2);
        noLive_fanhui_img = (ImageView) findViewById(R.id.noLive_fanhui_img);

        cameraStatus_LL = (LinearLayout) findViewById(R.id.cameraStatus_LL);
        cameraStatus_tv.setVisibility(View.GONE);
        cameraStatus_LL.setVisibility(View.GONE);

        account = SharePreferencesUtils.getString(this, "account");

        // roomname names the AV room used by joinRoom2 and leaveRoom2, while roomid names the chat
        // room used for entering, member fetches and the message fragment; the two are kept apart
        // throughout.
        roomname = getIntent().getStringExtra("roomname");
        roomid = getIntent().getStringExtra("roomid");
        doctorname = getIntent().getStringExtra("doctorname");
        doctorphone = getIntent().getStringExtra("doctorphone");
        huanzhename = getIntent().getStringExtra("huanzhename");
        huanzhetouxiang = getIntent().getStringExtra("huanzhetouxiang");
        order_id = getIntent().getStringExtra("order_id");
        //点击关闭聊天界面
        fanhui3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caozuolayout.setVisibility(View.VISIBLE);
                sendlayout.setVisibility(View.GONE);
            }
        });
        // The empty listener makes the chat panel clickable, so taps on it are consumed instead of
        // reaching views underneath.
        sendlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //切换摄像头
        qiehuanshexiangtou = (LinearLayout) findViewById(R.id.qiehuanshexiangtou);
        // mVideoCapturer is created in MicLinking, which runs later in onCreate but before any
        // click can be delivered, so it is set by the time this runs.
        qiehuanshexiangtou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoCapturer.switchCamera();
            }
        });
        // Each row shows a member's nick and avatar; rows come from noReMemberList, filled by the
        // two member fetches.
        adapter = new BaseRecyclerAdapter<ChatRoomMember>(this, noReMemberList, R.layout.members_item) {
            @Override
            public void convert(BaseRecyclerHolder helper, ChatRoomMember item, int position, boolean isScrolling) {
                helper.setText(R.id.name, item.getNick());
                GlideLoader.load(VideoActivity.this, item.getAvatar(), (ImageView) helper.getView(R.id.image));
            }
        };
        memberrecycler.setAdapter(adapter);
        //点击静音
        maikefeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current mute state from the SDK and flips it, so the icon always
                // follows the SDK state rather than a local flag: muted shows mk and unmutes,
                // unmuted shows mg and mutes.
                if (AVChatManager.getInstance().isMicrophoneMute()) {//当前是否静音了
                    mgimg.setImageDrawable(getResources().getDrawable(R.drawable.mk));
                    AVChatManager.getInstance().setMicrophoneMute(false);
                } else {
                    mgimg.setImageDrawable(getResources().getDrawable(R.drawable.mg));
                    AVChatManager.getInstance().setMicrophoneMute(true);
                }
            }
        });
        //显示聊天
        liaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chengyuanlayout.setVisibility(View.GONE);
                caozuolayout.setVisibility(View.GONE);
                sendlayout.setVisibility(View.VISIBLE);
            }
        });
        //成员列表
        chengyuanliebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chengyuanlayout.setVisibility(View.VISIBLE);
                caozuolayout.setVisibility(View.GONE);
                getMembers();
            }
        });

        //分享直播间
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(VideoActivity.this, APP_ID);
                ShareWeiXin(api);
            }
        });

        shexiangtou.setOnClickListener(new View.OnClickListener() {//开关摄像头
            @Override
            public void onClick(View v) {
                // Turning the camera back on restarts the preview before unmuting the local
                // stream; turning it off stops the preview and then mutes, so sending and preview
                // stay in step.
                if (AVChatManager.getInstance().isLocalVideoMuted()) {
                    sgimg.setImageDrawable(getResources().getDrawable(R.drawable.kg));
                    AVChatManager.getInstance().startVideoPreview();
                    AVChatManager.getInstance().muteLocalVideo(false);
                } else {
                    sgimg.setImageDrawable(getResources().getDrawable(R.drawable.sg));
                    AVChatManager.getInstance().stopVideoPreview();
                    AVChatManager.getInstance().muteLocalVideo(true);
                }
            }
        });
        fanhui2.setOnClickListener(new View.OnClickListener() {//隐藏成员列表
            @Override
            public void onClick(View v) {
                chengyuanlayout.setVisibility(View.GONE);
                caozuolayout.setVisibility(View.VISIBLE);
            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouAlertDialog(VideoActivity.this, "确认退出直播间？");
            }
        });
        noLive_fanhui_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouAlertDialog(VideoActivity.this, "确认退出直播间？");
            }
        });

        //加入连麦
        MicLinking(this, roomname,video_render2);

        //设置观察者
        registerObserves(true);


    }

    /**
     * Passing true subscribes and false unsubscribes the same two observer instances; onCreate
     * calls it with true and onDestroy with false, so the fields must not be replaced between
     * those calls.
     */
    private void registerObserves(boolean register) {
        AVChatManager.getInstance().observeControlNotification(callControlObserver, register);//通话控制信息通知
        AVChatManager.getInstance().observeAVChatState(stateObserver, register);//点对点音视频通话状态变化
    }

    /**
     * 通话控制信息通知
     */
    Observer<AVChatControlEvent> callControlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent netCallControlNotification) {
            //发起连麦方操作通知
            handleCallControl(netCallControlNotification);
        }
    };

    /**
     * 音视频状态变化通知
     */
    AVChatStateObserver stateObserver = new SimpleAVChatStateObserver() {
        // Binds the joiner's remote video to video_render, reloads the member lists and restarts
        // the countdown from full length, so a second join resets the timer again.
        @Override
        public void onUserJoined(String account) {
            AVChatManager.getInstance().setupRemoteVideoRender(account, video_render, false, AVChatType.VIDEO.getValue());
            getMembers();//获取成员列表
            setTime2();//根据时间结合课程设置计时器  开始计时时间：hh:mm:ss
        }

        @Override
        public void onUserLeave(String account, int event) {
            // Only the expert, the chat room's creator, leaving ends this screen. The isFinishing
            // check stops a second toast and finish when leave events arrive during teardown.
            super.onUserLeave(account, event);
            // Sets doctor when any member in jsonListAll has the CREATOR type and the leaving
            // account; if the list is empty or stale the departure is treated as an ordinary
            // member leaving.
            boolean doctor = false;
            for (ChatRoomMember member : jsonListAll) {
                doctor = doctor || (member.getMemberType() == MemberType.CREATOR && account.equals(member.getAccount()));
            }
            getMembers();//退出刷新成员列表
            if (doctor) {
                stopTime();
                if (!isFinishing()) {
                    Toast.makeText(VideoActivity.this, "医生退出了直播间", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }


        }
    };

    /**
     * 视频打开
     */
    public void MicLinking(Context context, String roomNames, AVChatTextureViewRenderer videoReeder2) {
        // Order matters here: the RTC engine is enabled first, the capturer is attached,
        // parameters are set, then video is enabled, the local renderer is bound and the preview
        // started, and only then is the room joined.
        this.context = context;
        EngineConfig config = new EngineConfig.Builder()
                .osType(1)
                .build();

        AVChatManager.getInstance().enableRtc(config);
        //摄像头采集
        if (mVideoCapturer == null) {
            // Created once per activity instance; the null check keeps a repeated call from
            // attaching a second capturer.
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer(true);
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        }
        AVChatParameters parameters = new AVChatParameters();
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);


        //设置直播模式和编码质量
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true); // 开启直播模式
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);//直播模式支持的角色设置。
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 4);// 固定采集裁剪比例
        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 5);// 视频质量
        // 竖屏为 0，其他为 1
        int mOrientation = this.context.getResources().getConfiguration().orientation == 1 ? 0 : 1;
        // Configuration.orientation is 1 for portrait, so portrait maps to 0 and landscape (2)
        // maps to 1, the values the comment above expects.
        parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, mOrientation);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);

        AVChatManager.getInstance().enableVideo();// 开启视频模块，在不需要视频通话功能的时候可以关闭
        AVChatManager.getInstance().setParameters(parameters);// 设置视频参数
        // Binds the local camera to the small renderer passed in; setVideo_render later binds null
        // here to detach it.
        AVChatManager.getInstance().setupLocalVideoRender(videoReeder2, false, 2);
        // 预览本地视频
        AVChatManager.getInstance().startVideoPreview();
        /**
         * 加入房间
         * <p>
         * roomName 房间名称
         * avChatType 请求的音视频服务器类型
         * callback 执行完请求后的回调
         */
        AVChatManager.getInstance().joinRoom2(roomNames, AVChatType.VIDEO,//请求的音视频服务器类型
                new AVChatCallback<AVChatData>() {
                    // On a successful join the speaker is forced on, in line with the earphone
                    // mode disabled in onCreate.
                    @Override
                    public void onSuccess(AVChatData data) {
                        Toast.makeText(VideoActivity.this, VideoActivity.this.getResources().getString(R.string.js), Toast.LENGTH_LONG).show();
                        AVChatManager.getInstance().setSpeaker(true);
                    }

                    // A failed join or an exception stops the preview, disables video and closes
                    // the screen; onDestroy then runs setVideo_render, which also leaves the chat
                    // room entered below.
                    @Override
                    public void onFailed(int event) {
                        //如果加入失败
                        Toast.makeText(VideoActivity.this, "专家还没开始直播", Toast.LENGTH_LONG).show();
                        AVChatManager.getInstance().stopVideoPreview();
                        AVChatManager.getInstance().disableVideo();
                        VideoActivity.this.finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(VideoActivity.this, "加入直播间失败", Toast.LENGTH_LONG).show();
                        AVChatManager.getInstance().stopVideoPreview();
                        AVChatManager.getInstance().disableVideo();
                        VideoActivity.this.finish();
                    }
                });
        // The chat room is entered right away, without waiting for joinRoom2's callback, so chat
        // can open even while the AV join is still pending or failing.
        joinLiaoTianSHi();
    }

    /**
     * 处理通话控制通知
     */
    private void handleCallControl(AVChatControlEvent controlInfo) {
        // Events for any chat other than the current one are dropped before any flag or view
        // changes.
        if (AVChatManager.getInstance().getCurrentChatId() != controlInfo.getChatId()) {
            return;
        }

        // Each matching case updates one flag or the camera notice; a command with no case still
        // reaches the visibility check below, which pauses or resumes the countdown from the
        // current flags.
        byte control = controlInfo.getControlCommand();//操作码
        switch (control) {
            case 3:
                isOpenVideo = false;
                cameraStatus_tv.setVisibility(View.GONE);
                cameraStatus_LL.setVisibility(View.GONE);
                break;
            case 4:
                isOpenVideo = true;
                cameraStatus_tv.setVisibility(View.VISIBLE);
                cameraStatus_LL.setVisibility(View.VISIBLE);
                cameraStatus_tv.setText("对方关闭了摄像头");
                break;
            case 2:
                isOpenAudio = true;
                break;
            case 1:
                isOpenAudio = false;
                break;
            case 14:
                cameraStatus_tv.setVisibility(View.VISIBLE);
                cameraStatus_tv.setText("已暂停直播");
                break;
            case 13:
                cameraStatus_tv.setVisibility(View.GONE);
                break;
        }
        // Example: after command 4 sets isOpenVideo and command 2 sets isOpenAudio, live_rl is
        // hidden, stop_live_tv shown and the countdown paused; a later command 3 clears
        // isOpenVideo, so the live layout returns and the countdown restarts.
        if (isOpenAudio == true && isOpenVideo == true) {//判断是否要显示按照时间记时的画面
            live_rl.setVisibility(View.GONE);
            stop_live_tv.setVisibility(View.VISIBLE);
            stopTime();
        } else {
            live_rl.setVisibility(View.VISIBLE);
            stop_live_tv.setVisibility(View.GONE);
            startTime();
        }
    }

    /**
     * 加入聊天室
     */
    public void joinLiaoTianSHi() {
        // 进入聊天室
        EnterChatRoomData data = new EnterChatRoomData(roomid);
        // The patient's name and avatar from the intent become the nick and avatar other members
        // see in the member list and chat.
        data.setNick(huanzhename);
        data.setAvatar(huanzhetouxiang);

        // On success the message fragment is set up for roomid; on failure only a toast with the
        // error code or message is shown and the screen stays open.
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                initMessageFragment();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(VideoActivity.this.context, "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(VideoActivity.this.context, "nonono" + exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 确定退出提示框
     */
    public void ShouAlertDialog(Context context, String content) {
        // A null or empty content falls back to the doctor_out_live_tips_title string.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.baocun_dialog, null);
        TextView dialog_btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
        TextView dialog_btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
        TextView edittext_shuru = (TextView) dialogView.findViewById(R.id.edittext_shuru);
        if (TextUtils.isEmpty(content)) {
            edittext_shuru.setText(getString(R.string.doctor_out_live_tips_title));
        } else {
            edittext_shuru.setText(content);
        }
        dialog_btn_cancel.setText(getString(R.string.quxiao2));

        // The dialog is shown before its content view is set, because the dialog window is set up
        // by show() and the custom view replaces that window's content afterwards.
        final Dialog dialog = builder.create();
        dialog.show();
        // Clearing this flag lets the input method work with the dialog's custom view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(dialogView);

        // Confirm tears down both rooms through setVideo_render, which already calls finish, and
        // then closes the dialog.
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVideo_render();
                VideoActivity.this.finish();
                dialog.dismiss();
            }
        });

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取群成员信息
     */
    public void getMembers() {
        //获取非游客群成员
        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembers(roomid, MemberQueryType.NORMAL, 0, 1000)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> roomMemberAll) {
                        // Both lists are cleared here but noReMemberList is refilled only in the
                        // guest callback. If the guest fetch fails, only the normal members are shown.
                        jsonListAll.clear();
                        noReMemberList.clear();
                        jsonListAll.addAll(roomMemberAll);
                        adapter.notifyDataSetChanged();
                        getMembersGuest();
                    }

                    // A failed or thrown normal-member fetch leaves both lists and the adapter as
                    // they were.
                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    /**
     * 获取游客群成员信息
     */
    public void getMembersGuest() {
        //获取游客群成员
        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembers(roomid, MemberQueryType.GUEST, 0, 1000)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> roomMemberGuest) {
                        // Normal members come first and guests are appended, then the combined
                        // list goes through a HashSet, so repeats are dropped by ChatRoomMember's
                        // equals and hashCode and the shown order is the set's iteration order,
                        // not fetch order.
                        List<ChatRoomMember> allMembers = new ArrayList<ChatRoomMember>(jsonListAll);
                        allMembers.addAll(roomMemberGuest);
                        Set<ChatRoomMember> oldList = new HashSet<ChatRoomMember>(allMembers);
                        noReMemberList.clear();
                        noReMemberList.addAll(oldList);// 可以把list转为Set自动去重
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int i) {
                        // On a failed guest fetch the list falls back to the normal members alone,
                        // so the panel is never left empty after a successful first fetch.
                        noReMemberList.clear();
                        noReMemberList.addAll(jsonListAll);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(VideoActivity.this, "获取成员列表失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        noReMemberList.clear();
                        noReMemberList.addAll(jsonListAll);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(VideoActivity.this, "获取成员列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Removes repeated strings and keeps the first occurrence of each in order, e.g. [a, b, a, c]
     * becomes [a, b, c]; the list passed in is changed in place and returned.
     */
    public static List<String> removeDuplicate(List<String> list) {
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 分享直播间
     */
    private void ShareWeiXin(IWXAPI api) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared page carries this order's order_id and a fixed type of 20 as query parameters
        // on the Constant.BaseUrl host.
        webpage.webpageUrl = Constant.BaseUrl + "h5/#/pages/validate/validate?order_id=" + order_id + "&type=20";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我的咨询直播";
        msg.description = "点击进来围观吧";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.b);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each share request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the link into a single WeChat chat, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 暂停计时
     */
    public void stopTime() {
        // Both timer helpers check for null so they are harmless if called before the view is
        // bound; pause keeps the remaining time and restart resumes it.
        if (countdownView != null) {
            countdownView.pause();
        }
    }

    /**
     * 继续计时
     */
    public void startTime() {
        if (countdownView != null) {
            countdownView.restart();
        }
    }

    /**
     * 根据指定时间获取时间差
     */
    public void setTime2() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);//当前时间
        Date date1 = null;
        try {
            // Both times share the same day, so only their clock parts matter; the difference
            // between 00:15:00 and 00:00:00 is fifteen minutes, which is 900000 ms if getTime
            // returns milliseconds.
            date1 = TimeUtils.stringToDate("2019-03-26" + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2 = null;
        try {
            date2 = TimeUtils.stringToDate("2019-03-26" + " " + "00:15:00", "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getTime takes the later time first, which is why date2 comes before date1.
        long old = TimeUtils.getTime(date2, date1);//第一个参数的时间大于第二个 以时分秒为顺序参数
        countdownView.start(old); //设置毫秒时间 然后开启计时

        // When the countdown reaches zero a dialog announces the end, and closing it leaves both
        // rooms through setVideo_render.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                DialogUtils.ShouAlertDialog(VideoActivity.this, "直播时间结束了", new DialogUtils.CloseTipsListener() {
                    @Override
                    public void closeFinsh() {
                        setVideo_render();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The message fragment gets the back press first, for example to close its own input; only
        // when it is missing or does not consume the press is the exit dialog shown.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            ShouAlertDialog(this, "确认退出直播间？");
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // 停止计时器
        if (countdownView != null) {
            // The countdown is stopped before teardown so its end listener cannot open a dialog on
            // a destroyed activity.
            countdownView.stop();
        }

        // Unsubscribes before leaving the rooms, so events fired by leaving no longer reach this
        // activity's handlers.
        registerObserves(false);
        setVideo_render();
    }

    /**
     * 退出聊天室和音视频房间
     */
    private void setVideo_render() {
        // 退出聊天室
        NIMClient.getService(ChatRoomService.class)
                .exitChatRoom(roomid);
        // Exits the chat room, detaches the local renderer, stops the preview and disables video,
        // leaves the AV room, then turns off the RTC engine; it runs on confirm, at countdown end
        // and in onDestroy, so it can run more than once for one screen.
        AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        // leaveRoom2 reports back asynchronously, while disableRtc and finish below run at once
        // without waiting for it.
        AVChatManager.getInstance().leaveRoom2(roomname, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(VideoActivity.this, VideoActivity.this.getResources().getString(R.string.tc), Toast.LENGTH_LONG).show();//释放必须都做不然再次回来后其他关闭 功能也就完了
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
        AVChatManager.getInstance().disableRtc();
        finish();
    }


    /**
     * 聊天室消息列表
     */
    private void initMessageFragment() {
        // 聊天室聊天消息区域
        messageFragment = (ChatRoomMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_message_fragment);

        // The fragment is looked up by its layout id; while it is not there yet, the lookup
        // repeats every 50 ms with no limit on retries until it appears.
        if (messageFragment != null) {
            messageFragment.init(roomid);
        } else {
            // 等待加载
            this.getHandler().postDelayed(() -> {
                VideoActivity.this.initMessageFragment();
            }, 50);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the message fragment only after it has been found, and are
        // otherwise dropped.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
