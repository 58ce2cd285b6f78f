/*
 * Drives the Bluetooth control screen against a stub massager that is connected first and records
 * what it is sent. The first test sets the device's state before the screen opens, so the first
 * status poll shows it. It then changes mode, strength and time, and starts, pauses, resets and
 * finishes a session. It also checks the session row written to the local database and follows a
 * dropped connection through to the reconnect. The second test saves the current settings as a
 * named plan, which needs a login first.
 */
package com.jy.patient.android.electrotherapy.dlyBluetooth;

import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.connectedDevice;
import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.started;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.text;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.openControlScreen;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.passTime;
import static com.jy.patient.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.greendao.sqlcontrol.DbCore;
import com.jy.patient.greendaoEntity.ElectrotherapyTable;
import com.jy.patient.stub.backend.State;
import com.jy.patient.stub.device.ElectrotherapyDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BluetoothElectrotherapyActTest {

    /**
     * The view with this id in the most recently shown dialog, used for the confirm and message
     * dialogs.
     */
    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void controlsTheDeviceLogsTheSessionAndReportsTheDrop() {
        ElectrotherapyDevice device = connectedDevice();
        // These are set before openControlScreen, whose two-second wait covers the first status
        // poll that copies them onto the screen.
        device.totalMinutes = 10;
        device.strength = 3;
        device.mode = 1 | 4; // 针灸 and 推拿
        BluetoothElectrotherapyAct act = openControlScreen().get();
        // the status poll shows the device's settings
        assertEquals("10", text(act.findViewById(R.id.electrotherapyTimeTv)));
        assertTrue(act.findViewById(R.id.zhenjiu_ll).isSelected());
        assertFalse(act.findViewById(R.id.chuidaLL).isSelected());
        assertTrue(act.findViewById(R.id.tuinaLL).isSelected());

        // The three clicks add bit 2 to 1 | 4, raise strength from 3 to 4 and time from 10 to 15,
        // so one time step is five minutes.
        click(act.findViewById(R.id.chuidaLL));
        click(act.findViewById(R.id.strengthAddTv));
        click(act.findViewById(R.id.timeAddTv));
        assertEquals(1 | 2 | 4, device.mode);
        assertEquals(4, device.strength);
        assertEquals(15, device.totalMinutes);
        assertEquals("15", text(act.findViewById(R.id.electrotherapyTimeTv)));

        click(act.findViewById(R.id.startTreatmentTv));
        // The device reports state 0 after the first press, while the button offers 暂停. The second
        // press gives state 1 and 开始 again.
        assertEquals(0, device.state);
        assertEquals("暂停", text(act.findViewById(R.id.startTreatmentTv)));
        click(act.findViewById(R.id.startTreatmentTv));
        assertEquals(1, device.state);
        assertEquals("开始", text(act.findViewById(R.id.startTreatmentTv)));

        passTime(60000); // paused: the device's clock stands still
        click(act.findViewById(R.id.startTreatmentTv));
        // Two minutes and five seconds of running count as 2 used minutes, so 15 − 2 = 13 remain
        // on screen.
        passTime(2 * 60000 + 5000);
        assertEquals(2, device.usedMinutes);
        assertEquals("13", text(act.findViewById(R.id.chatRoomPrizeTime_cv)));
        click(act.findViewById(R.id.startTreatmentTv));
        // Resetting needs the confirm dialog. The device is then sent JRST and its used minutes
        // return to 0.
        click(act.findViewById(R.id.reStartTv));
        click(dialogView(R.id.dialog_btn_sure));
        assertTrue(device.received.contains("JRST"));
        assertEquals(0, device.usedMinutes);

        // The row count is read first because the database may already hold sessions; the check
        // below looks for exactly one more.
        int sessions = DbCore.getDaoSession().getElectrotherapyTableDao().loadAll().size();
        click(act.findViewById(R.id.startTreatmentTv));
        // Fifteen minutes and five seconds run the 15-minute session to its end. The result is
        // state 2, the finished message and a new log row not yet uploaded.
        passTime(15 * 60000 + 5000);
        assertEquals(2, device.state);
        assertEquals(act.getString(R.string.electrotherapy_finished), text(dialogView(R.id.edittext_shuru)));
        List<ElectrotherapyTable> log = DbCore.getDaoSession().getElectrotherapyTableDao().loadAll();
        assertEquals(sessions + 1, log.size());
        ElectrotherapyTable session = log.get(log.size() - 1);
        assertTrue(session.getEndTime() >= session.getStartTime());
        assertFalse(session.getIsUpload());
        click(dialogView(R.id.dialog_btn_sure));

        // drop makes the screen show the disconnect dialog. The device comes back before the
        // dialog is confirmed, so the reconnect within three seconds succeeds.
        device.drop();
        passTime(100);
        assertEquals("设备已断开", text(dialogView(R.id.edittext_shuru)));
        device.comeBack();
        click(dialogView(R.id.dialog_btn_sure));
        passTime(3000);
        assertTrue(ShadowToast.showedToast("连接成功"));
    }

    @Test
    public void savesTheSettingsAsMyPlanAfterLogin() {
        connectedDevice();
        ActivityController<BluetoothElectrotherapyAct> screen = openControlScreen();
        BluetoothElectrotherapyAct act = screen.get();
        // Without a login, the save button opens LoginActivity instead of the naming popup.
        click(act.findViewById(R.id.addCollectionIv));
        started(act, LoginActivity.class);

        State.User user = login("13800000012");
        // The screen is paused and resumed after the login, as returning from LoginActivity would
        // do.
        screen.pause().resume();
        click(act.findViewById(R.id.guashaLL));
        click(act.findViewById(R.id.addCollectionIv));
        // Once logged in, the button opens a popup where the plan is named. Submitting sends it to
        // the backend and closes the popup.
        View pop = shadowOf(act.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.inputPlanEt)).setText("睡前放松");
        click(pop.findViewById(R.id.submitTv));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(act.getApplication()).getLatestPopupWindow().isShowing());
        @SuppressWarnings("unchecked")
        Map<String, Object> saved = ((List<Map<String, Object>>) user.data.get("electrotherapy.collected")).get(0);
        assertEquals("睡前放松", saved.get("name"));
        assertEquals("6", saved.get("mode"));
        assertEquals(1, saved.get("strength"));
        assertEquals(5, saved.get("time"));
    }
}
