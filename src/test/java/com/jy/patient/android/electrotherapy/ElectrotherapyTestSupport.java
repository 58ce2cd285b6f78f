package com.jy.patient.android.electrotherapy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.electrotherapy.dlyBluetooth.BluetoothElectrotherapyAct;
import com.jy.patient.android.TestSupport;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.stub.device.ElectrotherapyDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The massager, the control screen and clicks, shared by the electrotherapy tests. */
public final class ElectrotherapyTestSupport {
    public static final String ADDRESS = "00:11:22:33:44:55";

    static {
        TestSupport.backend();
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Switches Bluetooth on, puts a massager next to the phone and connects to it, as the hub does. */
    public static ElectrotherapyDevice connectedDevice() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ElectrotherapyDevice device = ElectrotherapyDevice.place(ADDRESS, "JYC001");
        final boolean[] connected = {false};
        BleController controller = BleController.getInstance().initble(app());
        controller.setRetryConnectTime(0);
        controller.Connect(5000, ADDRESS, new com.jy.patient.bluetooth.consumption.callback.ConnectCallback() {
            @Override
            public void onConnSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnFailed() {
            }
        });
        TestSupport.waitFor(() -> connected[0]);
        return device;
    }

    /** The control screen as the hub opens it for the device. */
    public static ActivityController<BluetoothElectrotherapyAct> openControlScreen() {
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothElectrotherapyAct.start(hub, ADDRESS, "JYC001");
        ActivityController<BluetoothElectrotherapyAct> controller =
                Robolectric.buildActivity(BluetoothElectrotherapyAct.class, shadowOf(hub).getNextStartedActivity()).setup();
        passTime(2000); // the first status poll
        return controller;
    }

    /** The intent of the activity of this type that from started next. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Builds the activity of this type that from started next. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** A click after the anti-double-click window of the one before. */
    public static void click(View view) {
        passTime(1100);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    public static void passTime(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The list row at position (after the header row), once it has been loaded: it holds idInRow. */
    public static View row(RecyclerView list, int position, int idInRow) {
        for (int i = 0; i < 500; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + 1);
            if (holder != null && holder.itemView.findViewById(idInRow) != null) {
                return holder.itemView;
            }
            passTime(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no row " + position);
    }
}
