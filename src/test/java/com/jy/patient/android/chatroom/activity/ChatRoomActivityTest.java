/*
 * Robolectric test for the live chat room, plus two helpers that the lottery tests share.
 * doctorInRoom logs a patient in to the backend, starts NIM with that user's account and token,
 * and has the doctor account enter room 1001 as creator. openRoom then starts the room the way a
 * calling screen would. The test checks the title, the online count and the doctor badge, the
 * feedback and lottery buttons, the document viewer, and chat messages sent from both sides.
 */
package com.jy.patient.android.chatroom.activity;

import static com.jy.patient.android.chatroom.LiveScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.chatroom.chatroomSetting.ChatRoomOpinionAct;
import com.jy.patient.stub.backend.State;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    static {
        TestSupport.backend();
    }

    /** Logs the patient in to the backend and NIM, and has the doctor in room 1001 of live 1. */
    static ChatRoomService doctorInRoom(String phone) {
        Application app = ApplicationProvider.getApplicationContext();
        State.User user = TestSupport.login(phone);
        NIMClient.init(app, new LoginInfo(user.accid, user.nimToken, null), null);
        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);
        // The doctor enters as CREATOR, and the test later expects this to show the identity badge
        // on the doctor's row in the online list.
        rooms.memberEnter("1001", "docAcc", "王医生", "", MemberType.CREATOR);
        return rooms;
    }

    static ChatRoomActivity openRoom() {
        // A plain activity is the caller, so the room is built from the exact intent that
        // ChatRoomActivity.start puts together.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomActivity.start(detail, "1001", 1, "1");
        return Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void roomShowsIntroductionDocumentsChatAndMembers() {
        ChatRoomService rooms = doctorInRoom("13800000023");
        rooms.memberSend("1001", "docAcc", "大家好");
        ChatRoomActivity room = openRoom();
        View pages = room.findViewById(R.id.viewpager);
        // find matches only views that are shown, so this wait ends once the introduction page is
        // on screen with its text.
        TestSupport.waitFor(() -> find(pages, "讲解颈椎病的成因和居家康复训练的动作要点。") != null);
        assertNotNull(find(room.findViewById(R.id.chat_room_title), "颈椎病的康复训练"));
        assertNotNull(find(room.findViewById(R.id.chat_room_online_count), "在线 2 人"));
        View online = room.findViewById(R.id.chat_room_online_rv);
        // The name's parent is its row, which holds the badge view.
        View doctor = (View) find(online, "王医生").getParent();
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.identity_image).getVisibility());
        room.findViewById(R.id.chat_room_feedback).performClick();
        assertEquals(ChatRoomOpinionAct.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        room.findViewById(R.id.chat_room_lottery).performClick();
        // The lottery button passes on the live id "1" that openRoom gave to start.
        assertEquals("1", shadowOf(room).getNextStartedActivity().getStringExtra("live_id"));

        ((ViewPager) pages).setCurrentItem(1);
        TestSupport.waitFor(() -> find(pages, "3页") != null);
        ((View) find(pages, "颈椎康复训练动作.pdf").getParent().getParent()).performClick();
        TestSupport.waitFor(() -> find(pages, "1/3") != null);
        assertEquals(View.VISIBLE, room.findViewById(R.id.detail_fragment).getVisibility());

        ((ViewPager) pages).setCurrentItem(2);
        TestSupport.waitFor(() -> find(pages, "大家好") != null);
        // Messages from others use the view id keneirong and the user's own messages use neirong,
        // so the ids tell which side each message is drawn on.
        assertEquals(R.id.keneirong, find(pages, "大家好").getId());
        ((EditText) room.findViewById(R.id.sendText)).setText("医生您好");
        room.findViewById(R.id.send).performClick();
        TestSupport.waitFor(() -> find(pages, "医生您好") != null);
        assertEquals(R.id.neirong, find(pages, "医生您好").getId());
        rooms.memberSend("1001", "docAcc", "请看第二页课件");
        TestSupport.waitFor(() -> find(pages, "请看第二页课件") != null);
        assertEquals(R.id.keneirong, find(pages, "请看第二页课件").getId());
    }
}
