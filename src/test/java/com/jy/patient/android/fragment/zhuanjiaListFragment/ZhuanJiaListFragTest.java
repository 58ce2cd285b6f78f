/*
 * Checks the live tab of MainActivity against the stub backend. The list loads, and the search
 * field filters it. A tapped row opens LoginActivity while logged out and the live's detail screen
 * once logged in. Scrolling to the end loads the next page. Each test builds its own MainActivity
 * and finds rows by their text through LiveScreens.find.
 */
package com.jy.patient.android.fragment.zhuanjiaListFragment;

import static com.jy.patient.android.chatroom.LiveScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.android.activity.ZHiBoJianXiangQingActivity;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.stub.backend.LiveApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ZhuanJiaListFragTest {

    static {
        // Starts the stub backend once, when the class loads, before any MainActivity is built.
        TestSupport.backend();
    }

    @Test
    public void liveTabListsSearchesAndOpensLives() {
        // An empty token means logged out, which is what sends the first tap to LoginActivity.
        SharePreferencesUtils.putString(ApplicationProvider.getApplicationContext(), "token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_live).performClick();
        View list = main.findViewById(R.id.zhibo_xrl);
        TestSupport.waitFor(() -> find(list, "糖尿病足的日常护理") != null);
        assertNotNull(find(list, "颈椎病的康复训练"));
        assertNotNull(find(list, "密码验证"));

        EditText search = main.findViewById(R.id.live_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("高血压");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> find(list, "颈椎病的康复训练") == null);
        // find returns the view that shows the text; its grandparent is the row the test taps.
        View row = (View) find(list, "高血压的用药与饮食").getParent().getParent();

        row.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging in changes the stored token, and the same row, tapped again, now opens the
        // detail screen.
        TestSupport.login("13800000011");
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ZHiBoJianXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        // The searched live has id "2", and "leixin" is "0" for it.
        assertEquals("2", detail.getStringExtra("live_id"));
        assertEquals("0", detail.getStringExtra("leixin"));
        // The second tap started exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void liveTabLoadsTheNextPageAtTheBottom() {
        TestSupport.settle();
        // Adds nine more lives, numbered 5 to 13, each i days old. Number 13 is the oldest and
        // falls beyond the first page.
        for (int i = 5; i <= 13; i++) {
            LiveApi.addLive("康复讲座第" + i + "期", "王建国", 2, null, 1000 + i, System.currentTimeMillis() - i * 86_400_000L, "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_live).performClick();
        RecyclerView list = main.findViewById(R.id.zhibo_xrl);
        TestSupport.waitFor(() -> find(list, "糖尿病足的日常护理") != null);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last loaded row is what triggers loading more; two seconds of looper
        // time let the scroll finish.
        list.smoothScrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        // After the next page arrives, scrolling to its end brings the oldest added live into
        // view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> find(list, "康复讲座第13期") != null);
    }
}
