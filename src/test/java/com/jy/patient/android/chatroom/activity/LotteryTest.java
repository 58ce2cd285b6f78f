/*
 * Robolectric tests for the live lottery screens, driven by lottery state set directly through
 * LiveApi. In the room test, the doctor account keeps sending the same notice message while the
 * server-side state moves from created, to sign-up open, to drawn. The pop helper waits for the
 * popup content that matches each of those states. The second test reaches the lottery list, the
 * winners list and the prize image screen from a fresh login, with no room open.
 */
package com.jy.patient.android.chatroom.activity;

import static com.jy.patient.android.chatroom.LiveScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.stub.backend.LiveApi;
import com.jy.patient.stub.backend.State;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    static {
        TestSupport.backend();
    }

    /** The content of the lottery pop shown in the room, once it fits the condition. */
    private static View pop(Predicate<View> condition) {
        // The popup is read from the application's shadow, so only the latest one shown is
        // checked; an older popup that fit the condition no longer counts once a newer one
        // appears.
        TestSupport.waitFor(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && condition.test(pop.getContentView());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void roomPopsFollowTheLotteryAsTheServerRunsIt() {
        ChatRoomService rooms = ChatRoomActivityTest.doctorInRoom("13800000024");
        // Users are stored by phone with a +86- prefix, while login takes the bare number.
        State.User me = TestSupport.backend().state.userByPhone("+86-13800000024");
        ChatRoomActivity room = ChatRoomActivityTest.openRoom();
        int id = LiveApi.startLottery(1, "直播福利抽奖", "健康每一天", "电子血压计", 1, "https://img.example/bp.png");
        rooms.memberSendCustom("1001", "docAcc", LiveApi.notice(id, me));
        // Before sign-up opens, the notice brings up a pop without the join button.
        View preheat = pop(view -> find(view, "直播福利抽奖") != null);
        assertNull(preheat.findViewById(R.id.joinPrizeTv));

        LiveApi.openSignUp(id);
        rooms.memberSendCustom("1001", "docAcc", LiveApi.notice(id, me));
        View join = pop(view -> view.findViewById(R.id.joinPrizeTv) != null);
        assertNotNull(find(join, "健康每一天"));
        join.findViewById(R.id.joinPrizeTv).performClick();
        TestSupport.waitFor(() -> "参与成功".equals(ShadowToast.getTextOfLatestToast()));
        // Joining adds exactly this user as the only participant.
        assertEquals(Collections.singletonList(me), LiveApi.participants(id));
        rooms.memberSendCustom("1001", "docAcc", LiveApi.notice(id, me));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pop(view -> view.findViewById(R.id.joinPrizeTv) != null).findViewById(R.id.joinPrizeTv).performClick();
        // Joining the same lottery a second time gives a different toast.
        assertEquals("你已经参与了本次抽奖", ShadowToast.getTextOfLatestToast());

        int missed = LiveApi.startLottery(1, "第二轮抽奖", "再接再厉", "颈椎按摩仪", 1, "");
        LiveApi.openSignUp(missed);
        LiveApi.draw(missed);
        rooms.memberSendCustom("1001", "docAcc", LiveApi.notice(missed, me));
        // The second lottery is drawn without this user enrolled, so its pop has the check-luck
        // button but no write-message button.
        View cannot = pop(view -> view.findViewById(R.id.checkLuckTv) != null && view.findViewById(R.id.writeMessageTv) == null);
        cannot.findViewById(R.id.checkLuckTv).performClick();
        Intent list = shadowOf(room).getNextStartedActivity();
        assertEquals(LotteryAct.class.getName(), list.getComponent().getClassName());
        // The lottery list opens for live "1", the live id the room was started with.
        assertEquals("1", list.getStringExtra("live_id"));

        LiveApi.draw(id);
        rooms.memberSendCustom("1001", "docAcc", LiveApi.notice(id, me));
        View won = pop(view -> find(view, "电子血压计") != null);
        // The won pop shows the prize name and the count 1 that was given to startLottery.
        assertNotNull(find(won, "1"));
        won.findViewById(R.id.writeMessageTv).performClick();
        Intent claim = shadowOf(room).getNextStartedActivity();
        assertEquals(ReceivePrizeAct.class.getName(), claim.getComponent().getClassName());
        assertEquals(String.valueOf(id), claim.getStringExtra("prizeID"));
    }

    @Test
    public void lotteryListLeadsToTheWinnersAndThePrizeImage() {
        State.User me = TestSupport.login("13800000015");
        // A second user, added straight to the backend state, is enrolled beside the logged-in one
        // so that the drawn lottery has two winners.
        State.User other = TestSupport.backend().state.addUser("+86-13900000016");
        int drawn = LiveApi.startLottery(3, "回放抽奖", "口令", "体温计", 2, "https://img.example/thermo.png");
        // This second lottery is never opened or drawn, so it is the one listed as not yet drawn.
        LiveApi.startLottery(3, "下期抽奖", "口令", "按摩仪", 1, "");
        LiveApi.openSignUp(drawn);
        LiveApi.enroll(drawn, other);
        LiveApi.enroll(drawn, me);
        LiveApi.draw(drawn);

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LotteryAct.start(room, "3");
        LotteryAct lotteries = Robolectric.buildActivity(LotteryAct.class, shadowOf(room).getNextStartedActivity()).setup().get();
        View list = lotteries.findViewById(R.id.lottery_xrv);
        TestSupport.waitFor(() -> find(list, "下期抽奖") != null);
        find(list, "未开始抽奖").performClick();
        assertEquals("该活动还未开奖！", ShadowToast.getTextOfLatestToast());
        View prizeImage = ((View) find(list, "体温计").getParent()).findViewById(R.id.prizeImg);
        prizeImage.performClick();
        Intent image = shadowOf(lotteries).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), image.getComponent().getClassName());
        // The image screen gets a one-item list holding the prize image url that was given to
        // startLottery.
        assertEquals(Collections.singletonList("https://img.example/thermo.png"), image.getSerializableExtra("image_urls"));
        // a row bound again keeps its one header row
        ((RecyclerView) list).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After a rebind, the row must not show a count built from a null value.
        assertNull(find(list, "共null份"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((View) find(list, "回放抽奖").getParent()).findViewById(R.id.check_detail_tv).performClick();
        Intent winners = shadowOf(lotteries).getNextStartedActivity();
        assertEquals(String.valueOf(drawn), winners.getStringExtra("prizeDrawId"));

        LotteryDetailAct detail = Robolectric.buildActivity(LotteryDetailAct.class, winners).setup().get();
        View rows = detail.findViewById(R.id.lottery_xrv);
        // Winner phones are masked to their first three and last four digits, so 13800000015 shows
        // as 138****0015.
        TestSupport.waitFor(() -> find(rows, "138****0015") != null);
        assertNotNull(find(rows, "139****0016"));
        // editMessageTv is shown because the logged-in user is one of the winners.
        assertTrue(detail.findViewById(R.id.editMessageTv).isShown());
        View tips = pop(view -> find(view, "恭喜您中奖了") != null);
        assertNotNull(find(tips, "体温计"));
        // The tips pop shows the prize name and the count 2 that was given to startLottery.
        assertNotNull(find(tips, "2"));
    }
}
