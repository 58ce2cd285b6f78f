/*
 * Tests the device hub that lists a user's bound Bluetooth devices, and holds the openHub and
 * hubRow helpers that the category search test reuses. openHub launches the hub through its start
 * method from a bare activity, waits for the bound-list reply and checks the row count, then lets
 * three seconds of scanning pass. The test binds two devices through the backend API, then renames
 * one, opens one and unbinds one. Finally it takes the network away and checks that the hub shows
 * the last list it had and binds again the device it connects to.
 */
package com.jy.patient.bluetooth.searchBle;

import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.settle;
import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.passTime;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.started;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.text;
import static com.jy.patient.bluetooth.BltTestSupport.bluetoothOn;
import static com.jy.patient.bluetooth.BltTestSupport.dialogView;
import static com.jy.patient.bluetooth.BltTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.bluetooth.activity.DeviceDetailAct;
import com.jy.patient.stub.backend.BluetoothApi;
import com.jy.patient.stub.backend.State;
import com.jy.patient.stub.device.ElectrotherapyDevice;
import com.jy.patient.stub.device.MonitorDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionBlueToothActTest {

    /** The hub as the home page opens it, with its list loaded and a scan done. */
    static ActivityController<ConsumptionBlueToothAct> openHub(int rows) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ConsumptionBlueToothAct.start(home);
        // The hub is built from the intent its start method fired, so it gets the extras a real
        // launch passes.
        ActivityController<ConsumptionBlueToothAct> hub =
                Robolectric.buildActivity(ConsumptionBlueToothAct.class, started(home, ConsumptionBlueToothAct.class)).setup();
        settle(); // the bound list's reply (an empty list has no rows to wait for)
        // The count is checked before the scan time passes, so it reflects the backend's reply
        // alone.
        assertEquals(rows, ((RecyclerView) hub.get().findViewById(R.id.bluetooth_device_recycler)).getAdapter().getItemCount());
        // Three virtual seconds of scanning come before callers read each row's online status.
        passTime(3000);
        return hub;
    }

    /**
     * Looks up rows in the same recycler that openHub counted.
     */
    static View hubRow(ActivityController<ConsumptionBlueToothAct> hub, int position) {
        return row(hub.get().findViewById(R.id.bluetooth_device_recycler), position);
    }

    @Test
    public void listsBoundDevicesRenamesUnbindsAndOpensEachKind() {
        State.User user = login("13800000131");
        List<Map<String, Object>> bound = BluetoothApi.devices(user);
        // Binding type 1 E01 and type 3 M01 gives two rows in bind order, labelled 经穴仪 and 口罩,
        // each matched by a placed device whose name ends in that id.
        BluetoothApi.bind(bound, "1", "E01");
        BluetoothApi.bind(bound, "3", "M01");
        bluetoothOn();
        ElectrotherapyDevice.place("00:11:22:33:44:71", "JYC001-E01");
        MonitorDevice.place("00:11:22:33:44:72", "Mini-M01", false);
        ActivityController<ConsumptionBlueToothAct> hub = openHub(2);
        assertEquals("经穴仪", text(hubRow(hub, 0).findViewById(R.id.device_typeTv)));
        assertEquals("在线", text(hubRow(hub, 0).findViewById(R.id.deviceStatusTv)));
        assertEquals("口罩", text(hubRow(hub, 1).findViewById(R.id.device_typeTv)));
        assertEquals("在线", text(hubRow(hub, 1).findViewById(R.id.deviceStatusTv)));

        // The rename dialog reuses edittext_shuru. The name is typed with spaces around it and
        // must come back trimmed, both in the row and in the backend's bltCustomizeName.
        click(hubRow(hub, 1).findViewById(R.id.editBltNameEt));
        ((EditText) dialogView(R.id.edittext_shuru)).setText(" 卧室 ");
        click(dialogView(R.id.dialog_btn_sure));
        waitFor(() -> "卧室".equals(text(hubRow(hub, 1).findViewById(R.id.deviceName_tv))));
        assertEquals("卧室", bound.get(1).get("bltCustomizeName"));

        // The first row opens the electrotherapy screen with the device's address in
        // device_address.
        click(hubRow(hub, 0));
        waitFor(() -> shadowOf(hub.get()).peekNextStartedActivity() != null);
        assertEquals("00:11:22:33:44:71", started(hub.get(), BluetoothElectrotherapyAct.class).getStringExtra("device_address"));

        // Once confirmed, the unbind must leave one backend entry and one row; both are polled
        // because the list refreshes only after the backend replies.
        click(hubRow(hub, 0).findViewById(R.id.unbindBltTv));
        click(dialogView(R.id.dialog_btn_sure));
        waitFor(() -> bound.size() == 1 && hubRow(hub, 0) != null
                && ((RecyclerView) hub.get().findViewById(R.id.bluetooth_device_recycler)).getAdapter().getItemCount() == 1);

        // offline, the list of the last visit shows; unbound meanwhile elsewhere, connecting binds it again
        bound.clear();
        // Clearing the active network through the shadow puts the hub offline, and pause then
        // resume makes it load again with the backend unreachable.
        ConnectivityManager network = (ConnectivityManager) hub.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        hub.pause().resume();
        passTime(3000);
        assertEquals("卧室", text(hubRow(hub, 0).findViewById(R.id.deviceName_tv)));
        // The remembered monitor row opens DeviceDetailAct with its address and name, and the
        // connection rebinds it, so the cleared backend list regains one M01 entry.
        click(hubRow(hub, 0));
        waitFor(() -> shadowOf(hub.get()).peekNextStartedActivity() != null);
        Intent monitor = started(hub.get(), DeviceDetailAct.class);
        assertEquals("00:11:22:33:44:72", monitor.getStringExtra("device_address"));
        assertEquals("Mini-M01", monitor.getStringExtra("device_name"));
        waitFor(() -> bound.size() == 1);
        assertEquals("M01", bound.get(0).get("bltAddressId"));
    }
}
