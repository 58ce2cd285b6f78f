/*
 * Robolectric test for the consultation order list and its five state tabs. It logs in a fresh
 * user and creates one order for each state through the backend. It then walks the tabs in order,
 * checking each tab title and the first row's doctor name and consultation type. On the fourth tab
 * it also checks that a click opens the detail screen with that order's id.
 */
package com.jy.patient.android.activity.consultation_order;

import static com.jy.patient.android.TestSupport.backend;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.activity.OrderTestSupport.item;
import static com.jy.patient.android.activity.OrderTestSupport.text;
import static com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivityTest.createOrder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivity;
import com.jy.patient.stub.backend.InterrogationApi;
import com.jy.patient.stub.backend.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZHenDuanDingDanActivityTest {

    static {
        backend();
    }

    @Test
    public void listsMyConsultationsByStateAndOpensOne() throws Exception {
        State.User user = login("13700000098");
        user.doctorId = 3;
        user.coin = 100000;
        createOrder(user, "10", "20", "");                 // 待付款
        createOrder(user, "20", "10", "");                 // paid by coins: 待咨询
        int consulting = createOrder(user, "30", "10", "");
        // accept, reply and sendBack move the later orders on so that each of the five tabs holds
        // one of them; for example, done is accepted and then replied to, which puts it on the 已完成
        // tab at index 3.
        InterrogationApi.accept(backend().state, consulting);
        int done = createOrder(user, "40", "10", "");
        InterrogationApi.accept(backend().state, done);
        InterrogationApi.reply(backend().state, done, "颈椎病，建议理疗。", Collections.emptyList());
        int back = createOrder(user, "20", "10", "");
        InterrogationApi.sendBack(backend().state, user, back);

        ZHenDuanDingDanActivity list = Robolectric.buildActivity(ZHenDuanDingDanActivity.class).setup().get();
        SlidingTabLayout tabs = list.findViewById(R.id.zhuanjia_tablayout);
        ViewPager pager = list.findViewById(R.id.zhuanjia_viewpager);
        String[] titles = {"待付款", "待咨询", "咨询中", "已完成", "已退回"};
        // types lines up with the first argument of each createOrder call above: both orders made
        // with "20" expect 图文问诊, at index 1 and at index 4.
        String[] types = {"面诊", "图文问诊", "语音问诊", "直播问诊", "图文问诊"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
            pager.setCurrentItem(i);
            // fragments is read directly by index, so tab i, pager page i and fragment i must stay
            // in the same order.
            XRecyclerView rows = list.fragments.get(i).getView().findViewById(R.id.zhibo_xrl);
            // the first row, not the footer that an empty list shows
            waitFor(() -> text(item(rows, 1), R.id.name) != null);
            View row = item(rows, 1);
            assertEquals("张伟", text(row, R.id.name));
            assertEquals(types[i], text(row, R.id.wenzhenfangshi));
            // Only the completed order is clicked, and its id reaches the detail screen as a
            // string extra.
            if (i == 3) {
                row.performClick();
                Intent detail = shadowOf(list).getNextStartedActivity();
                assertEquals(ZHenDuanDingDanXiangQingActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(String.valueOf(done), detail.getStringExtra("interrogation_order_id"));
            }
        }
    }
}
