package com.jy.patient.android.fragment.zhuanjiaListFragment;

import static com.jy.patient.android.chatroom.LiveScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.android.activity.ZHiBoJianXiangQingActivity;
import com.jy.patient.android.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhuanJiaListFragTest {

    static {
        TestSupport.backend();
    }

    @Test
    public void liveTabListsSearchesAndOpensLives() {
        SharePreferencesUtils.putString(ApplicationProvider.getApplicationContext(), "token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_live).performClick();
        View list = main.findViewById(R.id.zhibo_xrl);
        TestSupport.waitFor(() -> find(list, "糖尿病足的日常护理") != null);
        assertNotNull(find(list, "颈椎病的康复训练"));
        assertNotNull(find(list, "密码验证"));

        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ZhuanJiaListFrag) {
                ((ZhuanJiaListFrag) tab).searchDuoBaoGoods("高血压");
            }
        }
        TestSupport.waitFor(() -> find(list, "颈椎病的康复训练") == null);
        View row = (View) find(list, "高血压的用药与饮食").getParent().getParent();

        row.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13800000011");
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ZHiBoJianXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("live_id"));
        assertEquals("0", detail.getStringExtra("leixin"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
