package com.jy.patient.bluetooth;

import static com.jy.patient.android.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.TestSupport;
import com.jy.patient.bluetooth.consumption.BleController;
import com.jy.patient.bluetooth.consumption.callback.ConnectCallback;

import org.robolectric.shadows.ShadowDialog;

/** Bluetooth on, a link to a device as the hub makes it, and list rows, for the device screens' tests. */
public final class BltTestSupport {
    static {
        TestSupport.backend();
    }

    private BltTestSupport() {
    }

    public static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Connects to the device at address, as the hub does before it opens a device's screen. */
    public static void connect(String address) {
        final boolean[] connected = {false};
        BleController controller = BleController.getInstance().initble(ApplicationProvider.getApplicationContext());
        controller.setRetryConnectTime(0);
        controller.Connect(5000, address, new ConnectCallback() {
            @Override
            public void onConnSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnFailed() {
            }
        });
        waitFor(() -> connected[0]);
    }

    /** The row at position of a list that has been laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
