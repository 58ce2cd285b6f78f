/*
 * Drives the medicine-pack detail screen end to end under Robolectric, against the
 * MedicinePackDevice from the test packages. The one test places and connects a pack at a fixed
 * address and opens the screen from a bare host activity. It then steps virtual time with passTime
 * so the screen's timed reads and timeouts fire. Along the way it checks the temperature and time
 * controls, start and pause, a dropped link with its reconnect dialog, a restart, and the finish
 * dialog, asserting both the pack's fields and the screen's text after each step.
 */
package com.jy.patient.bluetooth.medicineBlt;

import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.next;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.passTime;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.text;
import static com.jy.patient.bluetooth.BltTestSupport.bluetoothOn;
import static com.jy.patient.bluetooth.BltTestSupport.connect;
import static com.jy.patient.bluetooth.BltTestSupport.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jy.patient.android.R;
import com.jy.patient.stub.device.MedicinePackDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MedicineDetailBltActTest {
    private static final String ADDRESS = "00:11:22:33:44:66";

    @Test
    public void controlsThePackAndOffersToReconnect() {
        bluetoothOn();
        MedicinePackDevice pack = MedicinePackDevice.place(ADDRESS, "JYC002-P01");
        connect(ADDRESS);
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        MedicineDetailBltAct.start(hub, ADDRESS);
        MedicineDetailBltAct act = next(hub, MedicineDetailBltAct.class);
        // Two virtual seconds let the screen load what it shows before the first assertions read
        // the initial total time, temperature, type and button label.
        passTime(2000);
        assertEquals("30", text(act.findViewById(R.id.totalTimeTv)));
        assertEquals("38", text(act.findViewById(R.id.temperatureTv)));
        assertEquals("类型1", text(act.findViewById(R.id.packTypeTv)));
        assertEquals("开始", text(act.findViewById(R.id.stopTv)));

        // Two increases and one decrease leave each setting one step above its start: 38 becomes
        // 39, so a temperature step is 1, and 30 becomes 40, so a time step is 10 minutes.
        click(act.findViewById(R.id.temperatureAddTv));
        click(act.findViewById(R.id.temperatureAddTv));
        click(act.findViewById(R.id.temperatureSubTv));
        click(act.findViewById(R.id.timeAddTv));
        click(act.findViewById(R.id.timeAddTv));
        click(act.findViewById(R.id.timeSubTv));
        assertEquals(39, pack.temperature);
        assertEquals(40, pack.totalMinutes);
        assertEquals("39", text(act.findViewById(R.id.temperatureTv)));
        assertEquals("40", text(act.findViewById(R.id.totalTimeTv)));

        // The first click sets the pack's state to 0 and relabels stopTv; after five virtual
        // minutes a second click sets state 1.
        click(act.findViewById(R.id.stopTv));
        assertEquals(0, pack.state);
        assertEquals("暂停", text(act.findViewById(R.id.stopTv)));
        passTime(5 * 60000);
        click(act.findViewById(R.id.stopTv));
        assertEquals(1, pack.state);
        // 35 is the 40-minute total minus the five virtual minutes that passed between the two
        // clicks.
        assertEquals("35", text(act.findViewById(R.id.chatRoomPrizeTime_cv)));

        // The lost-connection dialog must appear within 100 ms and the type view must read 未连接.
        // The pack comes back before the dialog is confirmed, so the reconnect within the next six
        // seconds ends in the 连接成功 toast.
        pack.drop();
        passTime(100);
        assertEquals("主机失去连接？", text(dialogView(R.id.edittext_shuru)));
        assertEquals("未连接", text(act.findViewById(R.id.packTypeTv)));
        pack.comeBack();
        click(dialogView(R.id.dialog_btn_sure));
        passTime(6000);
        assertTrue(ShadowToast.showedToast("连接成功"));

        // Restart goes through a confirm dialog, then zeroes the pack's used minutes and resets
        // the countdown to the full 40.
        click(act.findViewById(R.id.reStartTv));
        click(dialogView(R.id.dialog_btn_sure));
        assertEquals(0, pack.usedMinutes);
        assertEquals("40", text(act.findViewById(R.id.chatRoomPrizeTime_cv)));

        click(act.findViewById(R.id.stopTv));
        // 40 minutes plus five seconds of margin runs the whole session out, so the pack reaches
        // state 2 and the finish dialog appears.
        passTime(40 * 60000 + 5000);
        assertEquals(2, pack.state);
        assertEquals(act.getString(R.string.electrotherapy_finished), text(dialogView(R.id.edittext_shuru)));
    }
}
