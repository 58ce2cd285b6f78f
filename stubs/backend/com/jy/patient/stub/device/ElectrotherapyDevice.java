// Stand-in for the electrotherapy massager (JYC001/JYCC01), a BLE device that can't be had here.
// Placed into Robolectric's Bluetooth shadows, it advertises its name while in range, accepts GATT
// connections, and answers the frames the app writes (3 ASCII letters, then a value byte) with
// notifications: JCM mode mask, JCS strength, JCT minutes, JTS 0 start / 1 pause, JRST reset, and
// the JOD status poll (total and used minutes, strength, mode, run state 0 running / 1 idle /
// 2 finished, battery 1-5). While running, its clock counts used minutes on the main looper.
// Link loss comes with the system's ACL broadcast, as on a phone.
package com.jy.patient.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ElectrotherapyDevice {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public int totalMinutes = 5;
    public int usedMinutes;
    public int strength = 1;
    public int mode;
    public int state = 1;
    public int battery = 4;
    /** Every frame received, as text: "JCS 3", "JRST", "JOD". */
    public final List<String> received = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanResult advertisement;
    private boolean inRange;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean notifying;

    /** A device with this address and name, switched on next to the phone. */
    public static ElectrotherapyDevice place(String address, String name) {
        return new ElectrotherapyDevice(address, name);
    }

    private ElectrotherapyDevice(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01; // flags
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(record), -55, SystemClock.elapsedRealtimeNanos());
        comeBack();
    }

    /** In range again: advertising once a second. */
    public void comeBack() {
        inRange = true;
        handler.removeCallbacks(advertise);
        handler.post(advertise);
    }

    /** Out of range: the link drops and the phone sees no more advertisements. */
    public void drop() {
        inRange = false;
        handler.removeCallbacks(advertise);
        if (gatt != null && shadowOf(gatt).isConnected()) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
            linkDown();
        }
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!inRange) {
                return;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
                for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    private void onNewGattConnection(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        final BluetoothGattCallback appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Link(newGatt, appCallback, notify));
        if (inRange) {
            // the link comes up a moment later, as a radio does
            handler.post(() -> {
                if (inRange && !shadow.isClosed()) {
                    shadow.notifyConnection(device.getAddress());
                }
            });
        }
    }

    /** The phone's end of one GATT link, seen from the device: forwards to the app's callback. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt linkGatt;
        private final BluetoothGattCallback appCallback;
        private final BluetoothGattCharacteristic notify;

        Link(BluetoothGatt linkGatt, BluetoothGattCallback appCallback, BluetoothGattCharacteristic notify) {
            this.linkGatt = linkGatt;
            this.appCallback = appCallback;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = linkGatt;
                app = appCallback;
                notifyCharacteristic = notify;
                notifying = false;
                broadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
            }
            appCallback.onConnectionStateChange(g, status, newState);
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == linkGatt && inRange) {
                // the phone hung up
                linkDown();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            appCallback.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            appCallback.onCharacteristicWrite(g, characteristic, status);
            final byte[] frame = characteristic.getValue().clone();
            handler.post(() -> answer(frame));
        }
    }

    private void linkDown() {
        gatt = null;
        app = null;
        notifying = false;
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private void answer(byte[] frame) {
        int letters = 0;
        while (letters < frame.length && frame[letters] >= 'A' && frame[letters] <= 'Z') {
            letters++;
        }
        String command = new String(frame, 0, letters, StandardCharsets.US_ASCII);
        int value = letters < frame.length ? frame[letters] : -1;
        received.add(value < 0 ? command : command + " " + value);
        switch (command) {
            case "JOD":
                send("JOD", totalMinutes, usedMinutes, strength, mode, state, battery);
                break;
            case "JCM":
                mode = value;
                send("JCM", mode);
                break;
            case "JCS":
                strength = value;
                send("JCS", strength);
                break;
            case "JCT":
                totalMinutes = value;
                send("JCT", totalMinutes);
                break;
            case "JTS":
                if (value == 0) {
                    if (usedMinutes >= totalMinutes) {
                        usedMinutes = 0;
                    }
                    state = 0;
                    handler.removeCallbacks(clock);
                    handler.postDelayed(clock, 60000);
                } else {
                    state = 1;
                    handler.removeCallbacks(clock);
                }
                send("JTS", state);
                break;
            case "JRST":
                handler.removeCallbacks(clock);
                usedMinutes = 0;
                state = 1;
                send("JRS", state);
                break;
        }
    }

    /** One minute of a running session. */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            usedMinutes++;
            if (usedMinutes >= totalMinutes) {
                state = 2;
            } else {
                handler.postDelayed(this, 60000);
            }
        }
    };

    private void send(String command, int... values) {
        if (app == null || !notifying) {
            return;
        }
        byte[] frame = Arrays.copyOf(command.getBytes(StandardCharsets.US_ASCII), command.length() + values.length);
        for (int i = 0; i < values.length; i++) {
            frame[command.length() + i] = (byte) values[i];
        }
        notifyCharacteristic.setValue(frame);
        app.onCharacteristicChanged(gatt, notifyCharacteristic, frame);
    }
}
