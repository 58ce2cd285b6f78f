/*
 * Drives the patient app's call and live-room screens under Robolectric while the test plays the
 * doctor through AVChatManager and ChatRoomService calls such as incomingCall, peerHangUp,
 * peerJoin, peerControl and memberSend. Before each test a user logs in from a freshly built
 * MainActivity through LoginActivity, using the code the shared backend recorded for that phone.
 * The application's started-activity queue is then cleared, so later reads see only the screens
 * opened for the calls. Each test triggers a doctor-side event, runs the main looper with idle or
 * idleFor, and checks views, toasts, the media player's state and the call manager's state.
 * Helpers read the next started screen, probe whether a call can still be answered, and gather
 * room members across every query type.
 */
package com.jy.patient.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.view.CountdownView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.jy.patient.android.activity.testAct.DialogActivity;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The doctor's side is played through the NIM stand-in (AVChatManager and ChatRoomService entries). */
@RunWith(RobolectricTestRunner.class)
public class DoctorCallsTest {

    /**
     * Screens opened for incoming calls are read from this context's shadow in callScreen, not
     * from an activity's shadow.
     */
    private final Context app = ApplicationProvider.getApplicationContext();
    private AVChatManager avChat;
    private ChatRoomService chat;
    private ActivityController<MainActivity> home;

    @BeforeClass
    public static void startBackend() {
        // Starts the shared backend once for the class; the same call is reused in @Before to read
        // the last login code.
        TestSupport.backend();
    }

    /** A guest on the home tab logs in by phone and code; the app runs on, not started again. */
    @Before
    public void logInWithoutRestart() {
        // Registers info for the raw consulation resource, 3000 ms long with no preparation delay,
        // so the shadow player can prepare that source; without registered info the shadow player
        // cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.consulation),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestSupport.settle();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // The qiandao click starts LoginActivity, which the next line builds from the intent home
        // queued.
        home.get().findViewById(R.id.qiandao).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // The agree_protocol_ll click comes before the duanxin request and the denglu click.
        login.findViewById(R.id.agree_protocol_ll).performClick();
        ((TextView) login.findViewById(R.id.phone)).setText("13900000010");
        login.findViewById(R.id.duanxin).performClick();
        // The code is read only after the toast appears, so the backend has already stored it.
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) login.findViewById(R.id.yanzhengma)).setText(TestSupport.backend().state.lastCode("+86-13900000010"));
        login.findViewById(R.id.denglu).performClick();
        // LoginActivity finishing is the sign that login succeeded; waitFor polls until then.
        TestSupport.waitFor(login::isFinishing);
        TestSupport.settle();
        // Drops the activity starts queued during login, so callScreen's first
        // getNextStartedActivity returns the call screen.
        shadowOf((android.app.Application) app).clearNextStartedActivities();
        avChat = AVChatManager.getInstance();
        chat = NIMClient.getService(ChatRoomService.class);
    }

    @After
    public void closeHome() {
        home.close();
    }

    @Test
    public void doctorVoiceCall() {
        // The JSON extras carry the doctor's display name and avatar; the returned AVChatData's
        // chat id is compared after the call is answered.
        AVChatData call = avChat.incomingCall("docAcc", "{\"avatar\":\"\",\"name\":\"王医生\"}");
        ActivityController<YuYinJieTingActivity> screen = callScreen(YuYinJieTingActivity.class);
        YuYinJieTingActivity activity = screen.get();
        assertEquals("王医生", ((TextView) activity.findViewById(R.id.doctorName_tv)).getText().toString());
        // While ringing, the screen's player is loaded from the same raw resource registered in
        // @Before.
        assertEquals(R.raw.consulation, shadowOf(activity.mPlayer).getSourceResId());
        activity.findViewById(R.id.jieting).performClick();
        idle();
        // After the jieting click the player has been released, which leaves the shadow player in
        // END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer).getState());
        // Answering makes this call the manager's current one; hanging up later resets it to 0.
        assertEquals(call.getChatId(), avChat.getCurrentChatId());
        assertEquals(View.GONE, activity.findViewById(R.id.jieting).getVisibility());
        activity.findViewById(R.id.jingyin).performClick();
        assertTrue(avChat.isLocalAudioMuted());
        assertEquals("取消静音", ((TextView) activity.findViewById(R.id.jinyin_tv)).getText().toString());
        activity.findViewById(R.id.mianti).performClick();
        assertTrue(avChat.speakerEnabled());
        assertEquals("取消免提", ((TextView) activity.findViewById(R.id.mianti_tv)).getText().toString());
        activity.findViewById(R.id.guaduan_ll).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, avChat.getCurrentChatId());
        // Destroying the first screen before the next call keeps two ringing screens from
        // coexisting.
        screen.destroy();

        // Declined while ringing: the call is gone, so it can no longer be answered.
        call = avChat.incomingCall("docAcc", "{\"name\":\"王医生\"}");
        screen = callScreen(YuYinJieTingActivity.class);
        screen.get().findViewById(R.id.guaduan_ll).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // Hanging up while ringing removes the call, so a late accept fails with 404 instead of
        // 200.
        assertEquals(404, answer(call));

        // The doctor hangs up while it rings.
        call = avChat.incomingCall("docAcc", "{\"name\":\"王医生\"}");
        screen = callScreen(YuYinJieTingActivity.class);
        // The doctor-side hang-up reaches the screen only when the looper runs, hence the idle
        // before the check.
        avChat.peerHangUp(call.getChatId());
        idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void doctorStartsLiveConsultation() {
        // A plain call first opens the voice screen; the second call below carries consulationID,
        // so a DialogActivity prompt opens instead.
        avChat.incomingCall("docAcc", "{\"name\":\"王医生\"}");
        YuYinJieTingActivity voice = callScreen(YuYinJieTingActivity.class).get();
        AVChatData call = avChat.incomingCall("docAcc", "{\"avatar\":\"\",\"name\":\"王医生\",\"consulationID\":\"12\"}");
        DialogActivity prompt = callScreen(DialogActivity.class).get();
        // The new call closes the screen of the one before.
        assertTrue(voice.isFinishing());
        // The prompt text is built from the caller's name in the extras.
        assertEquals("王医生开始了直播咨询", ((TextView) prompt.findViewById(R.id.edittext_shuru)).getText().toString());
        prompt.findViewById(R.id.dialog_btn_sure).performClick();
        idle();
        assertTrue(prompt.isFinishing());
        Intent detail = shadowOf(prompt).getNextStartedActivity();
        assertEquals(ZHenDuanDingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        // The consulationID "12" from the call's extras is forwarded as interrogation_order_id.
        assertEquals("12", detail.getStringExtra("interrogation_order_id"));
        assertTrue(detail.getBooleanExtra("formDialog", false));
        // The prompt hung the doctor's call up.
        assertEquals(404, answer(call));
    }

    @Test
    public void liveConsultationRoom() {
        // The doctor joins the AV room and the chat room as CREATOR before VideoActivity opens, so
        // the activity finds the doctor present; the message sent now is the first row of the chat
        // list checked later.
        avChat.peerJoin("room7", "docAcc");
        chat.memberEnter("77", "docAcc", "王医生", "", MemberType.CREATOR);
        chat.memberSend("77", "docAcc", "请打开摄像头");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup().get();
        idle();
        // On joining, the room shows the toast from string resource js.
        assertEquals(app.getString(R.string.js), ShadowToast.getTextOfLatestToast());
        CountdownView countdown = activity.findViewById(R.id.jiashutian);
        // The 15 minutes start when the doctor is seen (less the milliseconds the start took).
        assertTrue(time(countdown).matches("00:1(5:00|4:59)"));
        // After 60 s of looper time the countdown reads 14:00 or 13:59; that text is kept in
        // running for the pause check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String running = time(countdown);
        assertTrue(running.matches("00:1(4:00|3:59)"));

        // Two maikefeng clicks toggle microphone mute on and then off again.
        activity.findViewById(R.id.maikefeng).performClick();
        assertTrue(avChat.isMicrophoneMute());
        activity.findViewById(R.id.maikefeng).performClick();
        assertFalse(avChat.isMicrophoneMute());
        // The shexiangtou click mutes local video; the qiehuanshexiangtou click is only exercised,
        // with nothing asserted.
        activity.findViewById(R.id.shexiangtou).performClick();
        assertTrue(avChat.isLocalVideoMuted());
        activity.findViewById(R.id.qiehuanshexiangtou).performClick();

        // The doctor turns the camera off, then the microphone: the room shows the pause and the time holds.
        avChat.peerControl((byte) 4);
        idle();
        assertEquals("对方关闭了摄像头", ((TextView) activity.findViewById(R.id.cameraStatus_tv)).getText().toString());
        avChat.peerControl((byte) 2);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_live_tv).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // While paused the countdown holds, so a further 60 s leaves the text exactly as captured
        // in running.
        assertEquals(running, time(countdown));

        activity.findViewById(R.id.chengyuanliebiao).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chengyuanlayout).getVisibility());
        // The member list shows two entries after the doctor entered room 77.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.memberrecycler)).getAdapter().getItemCount());
        activity.findViewById(R.id.fanhui2).performClick();

        activity.findViewById(R.id.liaotian).performClick();
        View panel = activity.findViewById(R.id.sendlayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) find(panel, EditText.class)).setText("好的");
        find(panel, Button.class).performClick();
        chat.memberSend("77", "docAcc", "看到了");
        idle();
        ListView list = (ListView) find(panel, ListView.class);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        // Rows read as "sender: text"; the patient's own row uses the huanzhename extra from
        // videoIntent, and the doctor's two messages surround it in sending order.
        assertEquals(List.of("王医生: 请打开摄像头", "张三: 好的", "王医生: 看到了"), rows);

        activity.findViewById(R.id.fanhui).performClick();
        // The fanhui click shows a confirm dialog; leaving happens only after its dialog_btn_sure
        // click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认退出直播间？", ((TextView) confirm.findViewById(R.id.edittext_shuru)).getText().toString());
        confirm.findViewById(R.id.dialog_btn_sure).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.tc), ShadowToast.getTextOfLatestToast());
        // Leaving ends the call and takes the patient out of room 77, so only the doctor remains
        // among the members.
        assertEquals(0, avChat.getCurrentChatId());
        assertEquals(1, members("77").size());
    }

    @Test
    public void liveRoomStaysWhenAGuestLeavesAndClosesWhenTheDoctorLeaves() {
        avChat.peerJoin("room7", "docAcc");
        chat.memberEnter("77", "docAcc", "王医生", "", MemberType.CREATOR);
        avChat.peerJoin("room7", "guestAcc");
        chat.memberEnter("77", "guestAcc", "访客", "", MemberType.GUEST);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup().get();
        idle();
        // A guest leaving keeps the room open; only the doctor's leaving finishes the activity
        // with a toast.
        avChat.peerLeave("guestAcc");
        idle();
        assertFalse(activity.isFinishing());
        avChat.peerLeave("docAcc");
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("医生退出了直播间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveRoomClosesWhenTheDoctorHasNotStarted() {
        // Nobody has joined room7, so the activity shows a toast and finishes right after setup.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup().get();
        idle();
        assertEquals("专家还没开始直播", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The screen that the app's incoming-call observer opened for the call. */
    private <T extends android.app.Activity> ActivityController<T> callScreen(Class<T> type) {
        // Runs the looper so the incoming-call observer gets to start its screen before the queue
        // is read.
        idle();
        // After the @Before clear, this is the screen started for the most recent call; a wrong
        // class fails the assertion at once.
        Intent intent = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // A second passes before the user taps (the screens drop a repeated tap within a second).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** What answering the call gets now: 200 while it rings, 404 once it is hung up. */
    private int answer(AVChatData call) {
        // A one-element array lets the anonymous callback write the result; it stays 0 if
        // onException runs or no callback arrives during idle.
        final int[] code = new int[1];
        avChat.accept2(call.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                code[0] = 200;
            }

            @Override
            public void onFailed(int failure) {
                code[0] = failure;
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        // Callbacks are delivered on the main looper, so idle must run before the code is read.
        idle();
        return code[0];
    }

    private Intent videoIntent() {
        // The room name and room id must match the ones used with peerJoin and memberEnter (room7
        // and 77); huanzhename supplies the patient's label in chat rows.
        return new Intent(app, VideoActivity.class).putExtra("roomname", "room7").putExtra("roomid", "77")
                .putExtra("doctorname", "王医生").putExtra("doctorphone", "13800000001")
                .putExtra("huanzhename", "张三").putExtra("huanzhetouxiang", "").putExtra("order_id", "5");
    }

    private List<ChatRoomMember> members(String roomId) {
        final List<ChatRoomMember> all = new ArrayList<>();
        // Queries room members once for each MemberQueryType, up to 100 per query, and merges the
        // results into one list.
        for (MemberQueryType type : MemberQueryType.values()) {
            chat.fetchRoomMembers(roomId, type, 0, 100).setCallback(new RequestCallback<List<ChatRoomMember>>() {
                @Override
                public void onSuccess(List<ChatRoomMember> result) {
                    all.addAll(result);
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }
        // Lets the fetch callbacks run so the list is filled before it is returned.
        idle();
        return all;
    }

    private static String time(CountdownView countdown) {
        // The countdown's text is read from its first child, which is assumed to be a TextView.
        return ((TextView) countdown.getChildAt(0)).getText().toString();
    }

    /**
     * Depth-first search in child order; returns the root itself if it matches, or null when
     * nothing under it has the type.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs only the tasks due now; it does not advance the clock, unlike the idleFor calls.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
