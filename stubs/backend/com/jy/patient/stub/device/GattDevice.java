// Common part of the stand-ins for the electrotherapy massager, the medicine pack and the monitors,
// BLE devices that can't be had here. Placed into Robolectric's Bluetooth shadows, a device
// advertises its name while in range, accepts GATT connections, hands every frame the app writes
// to answer() and sends its replies as notifications. Link loss comes with the system's ACL
// broadcast, as on a phone.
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

public abstract class GattDevice {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** Every frame received: its leading capital letters, then its other bytes, space-separated. */
    public final List<String> received = new ArrayList<>();

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private ScanResult advertisement;
    private boolean inRange;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean notifying;

    protected GattDevice(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        rename(name);
        comeBack();
    }

    /** The name the phone sees and the advertisements carry from now on. */
    protected final void rename(String name) {
        shadowOf(device).setName(name);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01; // flags
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos());
    }

    /** A frame from the app: command is its leading capital letters, frame the whole of it. */
    protected abstract void answer(String command, byte[] frame);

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

    public boolean isConnected() {
        return app != null;
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!inRange) {
                return;
            }
            onAdvertise();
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
                onLinkUp();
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
            handler.post(() -> receive(frame));
        }
    }

    private void linkDown() {
        gatt = null;
        app = null;
        notifying = false;
        onLinkDown();
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    /** A phone has linked up. */
    protected void onLinkUp() {
    }

    /** The link is gone. */
    protected void onLinkDown() {
    }

    /** An advertisement is about to go out. */
    protected void onAdvertise() {
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private void receive(byte[] frame) {
        int letters = 0;
        while (letters < frame.length && frame[letters] >= 'A' && frame[letters] <= 'Z') {
            letters++;
        }
        String command = new String(frame, 0, letters, StandardCharsets.US_ASCII);
        StringBuilder text = new StringBuilder(command);
        for (int i = letters; i < frame.length; i++) {
            text.append(' ').append(frame[i] & 0xFF);
        }
        received.add(text.toString());
        answer(command, frame);
    }

    /** A notification: the command's letters, then one byte per value. */
    protected void send(String command, int... values) {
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
