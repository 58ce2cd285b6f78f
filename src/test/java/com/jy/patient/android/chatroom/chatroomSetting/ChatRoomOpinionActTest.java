/*
 * Robolectric test for the live feedback form. It checks the two refusals, one for a missing
 * category and one for missing text. It then checks that a full submit closes the screen and
 * stores one feedback entry for the user.
 */
package com.jy.patient.android.chatroom.chatroomSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.LiveApi;
import com.jy.patient.stub.backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomOpinionActTest {

    static {
        TestSupport.backend();
    }

    @Test
    public void feedbackNeedsOneCategoryAndATextAndIsStored() {
        State.User me = TestSupport.login("13800000018");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomOpinionAct.start(room);
        // The form is built from the intent that ChatRoomOpinionAct.start creates from a plain
        // calling activity.
        ChatRoomOpinionAct opinion = Robolectric.buildActivity(ChatRoomOpinionAct.class, shadowOf(room).getNextStartedActivity()).setup().get();

        opinion.findViewById(R.id.opinionSubmit_tv).performClick();
        assertEquals("请选择需要反馈的问题", ShadowToast.getTextOfLatestToast());
        CheckBox first = opinion.findViewById(R.id.check1);
        first.performClick();
        opinion.findViewById(R.id.check3).performClick();
        // The boxes act as a single choice: checking the third box clears the first.
        assertFalse(first.isChecked());
        opinion.findViewById(R.id.opinionSubmit_tv).performClick();
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) opinion.findViewById(R.id.input_edit_opinion)).setText("画面一直很模糊");
        opinion.findViewById(R.id.opinionSubmit_tv).performClick();
        TestSupport.waitFor(opinion::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // check3 is stored as problem_type 3, next to the typed text.
        assertEquals(Collections.singletonList(BackendServer.obj("problem_type", 3, "feedback_content", "画面一直很模糊")),
                LiveApi.feedbacks(me));
    }
}
