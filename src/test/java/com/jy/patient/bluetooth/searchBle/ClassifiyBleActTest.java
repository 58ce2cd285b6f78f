/*
 * Covers the category search screen reached from the device hub: finding devices by category,
 * binding one through the backend API in the test packages, and landing on that device's screen.
 * Each test logs in a fresh user and places devices. It pauses the hub while the search screen is
 * in front and resumes it afterwards, then waits for the hub's bound list to show the new binding.
 * The second test starts from the home page, binds an electrotherapy device, and checks the
 * command that device received.
 */
package com.jy.patient.bluetooth.searchBle;

import static com.jy.patient.android.TestSupport.login;
import static com.jy.patient.android.TestSupport.waitFor;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.click;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.next;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.passTime;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.started;
import static com.jy.patient.android.electrotherapy.ElectrotherapyTestSupport.text;
import static com.jy.patient.bluetooth.BltTestSupport.bluetoothOn;
import static com.jy.patient.bluetooth.BltTestSupport.row;
import static com.jy.patient.bluetooth.searchBle.ConsumptionBlueToothActTest.hubRow;
import static com.jy.patient.bluetooth.searchBle.ConsumptionBlueToothActTest.openHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.MainActivity;
import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.bluetooth.medicineBlt.MedicineDetailBltAct;
import com.jy.patient.stub.backend.BluetoothApi;
import com.jy.patient.stub.backend.State;
import com.jy.patient.stub.device.ElectrotherapyDevice;
import com.jy.patient.stub.device.MedicinePackDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClassifiyBleActTest {

    @Test
    public void findsDevicesByCategoryAndBindsThePack() {
        State.User user = login("13800000132");
        bluetoothOn();
        ElectrotherapyDevice.place("00:11:22:33:44:81", "JYL-L01");
        MedicinePackDevice.place("00:11:22:33:44:82", "JYC002-P01");
        // openHub(0) asserts the hub starts with no bound rows, so the no-data view must be
        // visible.
        ActivityController<ConsumptionBlueToothAct> hub = openHub(0);
        assertEquals(View.VISIBLE, hub.get().findViewById(R.id.no_dataView).getVisibility());

        click(hub.get().findViewById(R.id.startSearch_rl));
        // The hub is paused as it would be behind the search screen; the resume further down is
        // what the refreshed bound list is awaited after.
        hub.pause();
        ClassifiyBleAct search = next(hub.get(), ClassifiyBleAct.class);
        // After three virtual seconds of scanning, the first listing holds one of the two placed
        // devices, named JY-C; the packetTv category then lists the pack as JY001D instead.
        passTime(3000);
        RecyclerView found = search.findViewById(R.id.deviceSec_rv);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("JY-C", text(row(found, 0).findViewById(R.id.deviceName_tv)));
        click(search.findViewById(R.id.packetTv));
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("JY001D", text(row(found, 0).findViewById(R.id.deviceName_tv)));
        // Mask and wristband only toast 敬请期待; the toast record is reset between them so the second
        // assertion cannot pass on the first toast.
        click(search.findViewById(R.id.maskTv));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(search.findViewById(R.id.wristbandTv));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        // Tapping the pack row binds it with type 2 and address id P01, the suffix of the placed
        // name JYC002-P01, then starts the pack detail screen and finishes the search.
        click(row(found, 0));
        // The list is polled rather than fetched again, so waitFor sees the bind once the backend
        // records it.
        List<Map<String, Object>> bound = BluetoothApi.devices(user);
        waitFor(() -> bound.size() == 1);
        assertEquals("2", bound.get(0).get("bltDeviceType"));
        assertEquals("P01", bound.get(0).get("bltAddressId"));
        started(search, MedicineDetailBltAct.class);
        assertTrue(search.isFinishing());

        // After the resume, the hub's row carries the 中医封包 type label, and tapping it opens the
        // pack detail screen.
        hub.resume();
        RecyclerView list = hub.get().findViewById(R.id.bluetooth_device_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        passTime(3000);
        assertEquals("中医封包", text(hubRow(hub, 0).findViewById(R.id.device_typeTv)));
        click(hubRow(hub, 0));
        // The row click starts the next activity asynchronously, hence the poll on
        // peekNextStartedActivity before started checks it.
        waitFor(() -> shadowOf(hub.get()).peekNextStartedActivity() != null);
        started(hub.get(), MedicineDetailBltAct.class);
    }

    @Test
    public void findsANewMassagerFromHomeAndBindsIt() {
        State.User user = login("13800000133");
        bluetoothOn();
        // The massager is placed with two names, JYL-N01 and JYC001-N01; the bind below records
        // N01, the suffix of the second.
        ElectrotherapyDevice massager = ElectrotherapyDevice.placeNew("00:11:22:33:44:83", "JYL-N01", "JYC001-N01");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.blt_ll));
        // The hub is built from the intent that the home page's blt_ll click started.
        ActivityController<ConsumptionBlueToothAct> hub =
                Robolectric.buildActivity(ConsumptionBlueToothAct.class, started(home, ConsumptionBlueToothAct.class)).setup();
        click(hub.get().findViewById(R.id.startSearch_rl));
        hub.pause();
        ClassifiyBleAct search = next(hub.get(), ClassifiyBleAct.class);
        // The electrotherapy category is picked before the three-second scan runs.
        click(search.findViewById(R.id.electrotherapyTv));
        passTime(3000);
        RecyclerView found = search.findViewById(R.id.deviceSec_rv);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("JY-C", text(row(found, 0).findViewById(R.id.deviceName_tv)));

        click(row(found, 0));
        passTime(2000); // unpaired, it comes back under its own name
        List<Map<String, Object>> bound = BluetoothApi.devices(user);
        waitFor(() -> bound.size() == 1);
        // Type 1 is recorded here, against type 2 for the pack in the first test.
        assertEquals("1", bound.get(0).get("bltDeviceType"));
        assertEquals("N01", bound.get(0).get("bltAddressId"));
        // Two more virtual seconds on the electrotherapy screen let JOD reach the massager.
        next(search, BluetoothElectrotherapyAct.class);
        assertTrue(search.isFinishing());
        passTime(2000);
        assertTrue(massager.received.contains("JOD"));

        hub.resume();
        RecyclerView list = hub.get().findViewById(R.id.bluetooth_device_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // After the resume, the hub lists the new binding under the 经穴仪 type label.
        assertEquals("经穴仪", text(hubRow(hub, 0).findViewById(R.id.device_typeTv)));
    }
}
