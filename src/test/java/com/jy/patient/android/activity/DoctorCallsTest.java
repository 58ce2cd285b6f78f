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
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.view.CountdownView;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.State;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The doctor's side is played through the NIM stand-in (AVChatManager and ChatRoomService entries). */
@RunWith(RobolectricTestRunner.class)
public class DoctorCallsTest {

    private final Context app = ApplicationProvider.getApplicationContext();
    private AVChatManager avChat;
    private ChatRoomService chat;

    @BeforeClass
    public static void startBackend() {
        BackendServer.get();
    }

    /** Logged in as the backend's login leaves it, then the app starts again and signs in to NIM. */
    @Before
    public void logInAndRestart() {
        State state = BackendServer.get().state;
        State.User user = state.addUser("13900000010");
        state.issueToken(user);
        SharePreferencesUtils.putString(app, "token", user.token);
        SharePreferencesUtils.putString(app, "wyyaccount", user.accid);
        SharePreferencesUtils.putString(app, "wyytoken", user.nimToken);
        ((MyApplication) app).onCreate();
        avChat = AVChatManager.getInstance();
        chat = NIMClient.getService(ChatRoomService.class);
    }

    @Test
    public void liveConsultationRoom() {
        avChat.peerJoin("room7", "docAcc");
        chat.memberEnter("77", "docAcc", "王医生", "", MemberType.CREATOR);
        chat.memberSend("77", "docAcc", "请打开摄像头");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup().get();
        idle();
        assertEquals(app.getString(R.string.js), ShadowToast.getTextOfLatestToast());
        CountdownView countdown = activity.findViewById(R.id.jiashutian);
        // The 15 minutes start when the doctor is seen (less the milliseconds the start took).
        assertTrue(time(countdown).matches("00:1(5:00|4:59)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String running = time(countdown);
        assertTrue(running.matches("00:1(4:00|3:59)"));

        activity.findViewById(R.id.maikefeng).performClick();
        assertTrue(avChat.isMicrophoneMute());
        activity.findViewById(R.id.maikefeng).performClick();
        assertFalse(avChat.isMicrophoneMute());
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
        assertEquals(running, time(countdown));

        activity.findViewById(R.id.chengyuanliebiao).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chengyuanlayout).getVisibility());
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
        assertEquals(List.of("王医生: 请打开摄像头", "张三: 好的", "王医生: 看到了"), rows);

        activity.findViewById(R.id.fanhui).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认退出直播间？", ((TextView) confirm.findViewById(R.id.edittext_shuru)).getText().toString());
        confirm.findViewById(R.id.dialog_btn_sure).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.tc), ShadowToast.getTextOfLatestToast());
        assertEquals(0, avChat.getCurrentChatId());
        assertEquals(1, members("77").size());
    }

    @Test
    public void liveRoomClosesWhenTheDoctorHasNotStarted() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, videoIntent()).setup().get();
        idle();
        assertEquals("专家还没开始直播", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private Intent videoIntent() {
        return new Intent(app, VideoActivity.class).putExtra("roomname", "room7").putExtra("roomid", "77")
                .putExtra("doctorname", "王医生").putExtra("doctorphone", "13800000001")
                .putExtra("huanzhename", "张三").putExtra("huanzhetouxiang", "").putExtra("order_id", "5");
    }

    private List<ChatRoomMember> members(String roomId) {
        final List<ChatRoomMember> all = new ArrayList<>();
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
        idle();
        return all;
    }

    private static String time(CountdownView countdown) {
        return ((TextView) countdown.getChildAt(0)).getText().toString();
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
