/*
 * Robolectric tests for the live detail screen, which is opened with a live id and a status extra.
 * The open helper builds the activity from an explicit intent and returns only once the title view
 * shows text, so each test starts on a loaded screen. One test takes a coming live from its
 * countdown, through a rejected password and then an accepted one, to the chat room intent and a
 * NIM login. The other test checks that a banned live starts nothing.
 */
package com.jy.patient.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.chatroom.activity.ChatRoomActivity;
import com.jy.patient.android.view.CountdownView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZHiBoJianXiangQingActivityTest {

    static {
        // Runs once when the class loads, before any test, so the backend is set up for every test
        // in this class.
        TestSupport.backend();
    }

    private ZHiBoJianXiangQingActivity open(String liveId, String status) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ZHiBoJianXiangQingActivity.class)
                .putExtra("live_id", liveId).putExtra("leixin", status);
        ZHiBoJianXiangQingActivity activity = Robolectric.buildActivity(ZHiBoJianXiangQingActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        // The title stays empty until the detail data arrives, so waiting on its length marks the
        // end of loading.
        TestSupport.waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void comingLiveCountsDownAndEntersWithThePasswordAfterNimLogin() {
        // NIM is set up with no login info, yet the last assertion expects the status LOGINED, so
        // the enter click must bring about the login.
        NIMClient.init(ApplicationProvider.getApplicationContext(), null, null);
        TestSupport.login("13800000021");
        ZHiBoJianXiangQingActivity activity = open("2", "0");
        assertEquals("高血压的用药与饮食", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        CountdownView time = activity.findViewById(R.id.time);
        String left = ((TextView) time.getChildAt(0)).getText().toString();
        assertTrue(left, left.startsWith("48:") || left.startsWith("49:"));

        EditText password = activity.findViewById(R.id.shuurmima);
        assertEquals(View.VISIBLE, password.getVisibility());
        password.setText("1357");
        activity.findViewById(R.id.jinruzhibojian).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so a null here means the
        // wrong password started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        password.setText("2468");
        activity.findViewById(R.id.jinruzhibojian).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("ROOM_ID"));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    }

    @Test
    public void bannedLiveIsNotEntered() {
        TestSupport.login("13800000022");
        ZHiBoJianXiangQingActivity activity = open("4", "2");
        activity.findViewById(R.id.jinruzhibojian).performClick();
        assertEquals("该直播间已被封禁", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
