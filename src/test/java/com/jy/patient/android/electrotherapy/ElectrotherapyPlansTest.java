/*
 * Drives the plan screens from the electrotherapy control screen against the stub backend and a
 * stub massager. It covers browsing the two neck plans and sending one to the device, collecting
 * both plans, applying one from the collection list and deleting it, and an expired login on the
 * collection screen. openNeckPlans walks 帮助, body part and symptom to the plan tabs, and the first
 * two tests share it. Settings reach the device only after the start intent is handed back to the
 * open control screen through newIntent and time is passed. Assertions then read the device's
 * fields.
 */
package com.jy.patient.android.electrotherapy;

import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.connectedDevice;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.next;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.openControlScreen;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.passTime;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.row;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.started;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.text;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.stub.backend.BackendServer;
import com.jy.patient.stub.backend.State;
import com.jy.patient.stub.device.ElectrotherapyDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElectrotherapyPlansTest {

    /** The control screen, then 帮助: body part 颈部, symptom 颈椎僵硬, its plans. */
    private static PlanDetailAct openNeckPlans(BluetoothElectrotherapyAct control) {
        click(control.findViewById(R.id.helpLL));
        DlyHelpAct help = next(control, DlyHelpAct.class);
        // row skips the list's header row and polls until row 0 is bound, so the body-part list
        // may arrive from the backend after the screen opens.
        View part = row(help.findViewById(R.id.dlyHelpXrv), 0, R.id.typeTv);
        assertEquals("颈部", text(part.findViewById(R.id.typeTv)));
        click(part);
        SymptomClassificationAct symptoms = next(help, SymptomClassificationAct.class);
        assertEquals("颈部", text(symptoms.findViewById(R.id.symTitleTv)));
        View symptom = row(symptoms.findViewById(R.id.dlyHelpXrv), 0, R.id.symptomTitle);
        assertEquals("01  颈椎僵硬", text(symptom.findViewById(R.id.symptomTitle)));
        click(symptom);
        PlanDetailAct plans = next(symptoms, PlanDetailAct.class);
        SlidingTabLayout tabs = plans.findViewById(R.id.planDetailStl);
        // The plan tabs fill in from a backend reply, so the helper waits until both tabs exist
        // before returning the screen.
        waitFor(() -> tabs.getTabCount() == 2);
        return plans;
    }

    @Test
    public void browsesPlansAndConfiguresOne() {
        ElectrotherapyDevice device = connectedDevice();
        ActivityController<BluetoothElectrotherapyAct> control = openControlScreen();
        PlanDetailAct plans = openNeckPlans(control.get());
        SlidingTabLayout tabs = plans.findViewById(R.id.planDetailStl);
        assertEquals("舒缓方案", text(tabs.getTitleView(0)));
        assertEquals("强化方案", text(tabs.getTitleView(1)));
        assertFalse(plans.findViewById(R.id.collectionImg).isSelected());

        tabs.setCurrentTab(1); // 强化方案: modes 2 and 4, strength 6, 20 minutes
        click(plans.findViewById(R.id.configurationTv));
        // The configure button starts the control screen again with FLAG_ACTIVITY_CLEAR_TOP. The
        // test delivers that intent to the already open control screen with newIntent instead of
        // building a second one, and a second passes so the settings reach the device.
        Intent configure = started(plans, BluetoothElectrotherapyAct.class);
        assertTrue((configure.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        control.newIntent(configure);
        passTime(1000);
        BluetoothElectrotherapyAct act = control.get();
        assertTrue(act.findViewById(R.id.chuidaLL).isSelected());
        assertTrue(act.findViewById(R.id.anmoLL).isSelected());
        assertFalse(act.findViewById(R.id.zhenjiu_ll).isSelected());
        // The mode is a bit set: 2 | 8 = 10 is modes 2 and 4, matching chuidaLL and anmoLL
        // selected and zhenjiu_ll not.
        assertEquals(2 | 8, device.mode);
        assertEquals(6, device.strength);
        assertEquals(20, device.totalMinutes);
        assertEquals("20", text(act.findViewById(R.id.electrotherapyTimeTv)));
    }

    @Test
    public void collectsListsAppliesAndDeletesPlans() {
        ElectrotherapyDevice device = connectedDevice();
        // Collecting needs a logged-in user. The returned record lets the test read the backend's
        // stored collection at the end.
        State.User user = login("13800000013");
        ActivityController<BluetoothElectrotherapyAct> control = openControlScreen();
        PlanDetailAct plans = openNeckPlans(control.get());
        SlidingTabLayout tabs = plans.findViewById(R.id.planDetailStl);
        tabs.setCurrentTab(1); // 强化方案 first, so that it is the second row of the list
        click(plans.findViewById(R.id.collectionImg));
        // Collecting is answered by the backend, so the test waits until collectionImg turns
        // selected.
        waitFor(() -> plans.findViewById(R.id.collectionImg).isSelected());
        tabs.setCurrentTab(0);
        // Selection is per tab: 舒缓方案 shows as not collected although 强化方案 already is.
        assertFalse(plans.findViewById(R.id.collectionImg).isSelected());
        click(plans.findViewById(R.id.collectionImg));
        waitFor(() -> plans.findViewById(R.id.collectionImg).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        click(control.get().findViewById(R.id.collectionLL));
        CollectionElectortherapyAct collected = next(control.get(), CollectionElectortherapyAct.class);
        RecyclerView list = collected.findViewById(R.id.dlyCollectionXrv);
        // The newest collection comes first. 舒缓方案 was collected last, so it is row 0, showing 15
        // minutes and 针灸/推拿/弱.
        View plan = row(list, 0, R.id.collectionTitleTv);
        assertEquals("舒缓方案", text(plan.findViewById(R.id.collectionTitleTv)));
        assertEquals("风池穴", text(plan.findViewById(R.id.collectionNameTv)));
        assertEquals("15分钟", text(plan.findViewById(R.id.anmoTimeTv)));
        assertEquals("针灸/推拿/弱", text(plan.findViewById(R.id.anmoTypeTv)));

        click(plan);
        // Tapping a row opens a popup window rather than an activity, and its title repeats the
        // tapped plan.
        View pop = shadowOf(collected.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("舒缓方案", text(pop.findViewById(R.id.titleNameTv)));
        // the list refreshed, and so bound again, while the popup is open: it still starts the tapped plan
        ((XRecyclerView) list).refresh();
        TestSupport.settle();
        click(pop.findViewById(R.id.submitTv));
        // Confirming starts the control screen, and that intent is handed to the open control
        // screen as in the first test.
        control.newIntent(started(collected, BluetoothElectrotherapyAct.class));
        passTime(1000);
        // 1 | 4 = 5 matches the 针灸/推拿 label of the row, with strength 3 and the 15 minutes the row
        // showed.
        assertEquals(1 | 4, device.mode);
        assertEquals(3, device.strength);
        assertEquals(15, device.totalMinutes);

        // Edit mode makes each row's delete button visible.
        click(collected.findViewById(R.id.editTv));
        View delete = row(list, 0, R.id.collectionTitleTv).findViewById(R.id.deleteCollectionTv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's stored list shrinks from two plans to one.
        assertEquals(1, ((List<?>) user.data.get("electrotherapy.collected")).size());
        // A short pause lets the list reload, after which 强化方案 moves up to row 0.
        passTime(100);
        assertEquals("强化方案", text(row(list, 0, R.id.collectionTitleTv).findViewById(R.id.collectionTitleTv)));
    }

    @Test
    public void anExpiredLoginOpensLoginInsteadOfTheCollection() {
        State.User user = login("13800000014");
        BackendServer.get().state.issueToken(user); // logged in elsewhere: this phone's token is void
        // The collection screen checks the login as it opens. With the stale token it finishes
        // itself and starts LoginActivity, which started asserts.
        CollectionElectortherapyAct collected = Robolectric.buildActivity(CollectionElectortherapyAct.class).setup().get();
        waitFor(collected::isFinishing);
        started(collected, LoginActivity.class);
    }
}
