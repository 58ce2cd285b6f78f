/*
 * Keeps one BLE link for the whole app: a lazily created singleton that needs initble before
 * anything else works. A connect runs as a chain of GATT events (connection, service discovery,
 * then the notification descriptor write) and ends in connected(). A timeout on the main handler,
 * a refused step or a disconnect sends it to connectAttemptFailed, which retries with the stored
 * parameters. The stack's callbacks arrive on its own thread and are reposted to the main looper,
 * where most fields are read and written. Writes share one pending callback slot, guarded by a
 * lock because its result comes back on the stack's thread.
 */
package com.jy.patient.bluetooth.consumption;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jy.patient.bluetooth.consumption.callback.ConnectCallback;
import com.jy.patient.bluetooth.consumption.callback.OnReceiverCallback;
import com.jy.patient.bluetooth.consumption.callback.OnWriteCallback;
import com.jy.patient.bluetooth.consumption.callback.ScanCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's one BLE (GATT) link: scans, connects to one device at a time, writes command frames
 * to the device's write characteristic and hands every notification to the registered listeners.
 * Every callback runs on the main thread.
 */
public class BleController {
    private static final String TAG = "BleController";
    /** Scan window of ScanBle(boolean, ScanCallback). */
    private static final long SCAN_TIME = 10000;
    /** Attempts after the first before Connect reports onConnFailed. */
    private static final int MAX_CONNECT_TIME = 3;
    /** onFailed state: no link or the device has no write characteristic. */
    public static final int WRITE_NO_CONNECTION = 12;
    /** onFailed state: the stack refused the write (another operation is still running). */
    public static final int WRITE_REFUSED = 13;
    /**
     * Written in setUpCharacteristics to switch notifications or indications on at the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Services with this UUID or the next are skipped when choosing characteristics, so only the
     * device's own services supply the write and notify roles.
     */
    private static final UUID GENERIC_ACCESS = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ATTRIBUTE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /**
     * Until initble runs, mBleAdapter stays null, so isEnable returns false, ScanBle does nothing
     * and Connect fails at once.
     */
    private static BleController instance;

    /**
     * Runs the scan and connect timeouts and every reposted scan and GATT event; pendingWrite and
     * pendingCmd are the only fields also touched off this thread, hence their lock.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context is kept, so holding the singleton does not hold an Activity.
     */
    private Context context;
    private BluetoothAdapter mBleAdapter;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private BluetoothDevice bluetoothDevice;

    /**
     * True from a started scan until the timeout, a stop request or setMscanning clears it; while
     * true, a new start request is ignored.
     */
    private boolean mScanning;
    private ScanCallback scanCallback;

    /**
     * The current link, replaced on each attempt; connection, discovery and descriptor events from
     * any other BluetoothGatt object are dropped.
     */
    private BluetoothGatt mBleGatt;
    /**
     * Set by setUpCharacteristics and cleared by closeGatt; write reports WRITE_NO_CONNECTION
     * while it is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private String connectAddress;
    /**
     * Kept with connectAddress and connectCallback so that connectAttemptFailed can repeat the
     * same Connect call.
     */
    private long connectTimeOut;
    private ConnectCallback connectCallback;
    /**
     * Reset to 0 only by connected() or setRetryConnectTime, so after a failed run it stays at
     * MAX_CONNECT_TIME and a later Connect gets no retries until reset.
     */
    private int retryConnectTime;
    /**
     * Callback and command text of the write in flight; onCharacteristicWrite hands the stack's
     * result to whatever callback is stored here.
     */
    private OnWriteCallback pendingWrite;
    private String pendingCmd;

    /**
     * A second put with the same key replaces that listener; delivery follows the order in which
     * keys were first added.
     */
    private final Map<String, OnReceiverCallback> receiverCallbacks = new LinkedHashMap<>();

    /**
     * WriteBufferToDlyModel wraps it in an OnWriteCallback so that it uses the same pending-write
     * path.
     */
    public interface OnWriteCallbackModel {
        void onSuccess();

        void onFailed(int state, String info);
    }

    /**
     * Synchronized so that callers on two threads at once still get one instance.
     */
    public static synchronized BleController getInstance() {
        if (instance == null) {
            instance = new BleController();
        }
        return instance;
    }

    /**
     * Without a BluetoothManager, mBleAdapter stays null and the link cannot be used.
     */
    public BleController initble(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBleAdapter = manager == null ? null : manager.getAdapter();
        return this;
    }

    public BluetoothAdapter getmBleAdapter() {
        return mBleAdapter;
    }

    /**
     * False when initble has not run or found no adapter, as well as when Bluetooth is off.
     */
    public boolean isEnable() {
        return mBleAdapter != null && mBleAdapter.isEnabled();
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    // ---------------------------------------------------------------- scanning

    public void ScanBle(boolean enable, ScanCallback scanCallback) {
        // Uses the SCAN_TIME window of 10000 ms.
        ScanBle(SCAN_TIME, enable, scanCallback);
    }

    /**
     * enable starts a scan of time ms, unless one is running; scanCallback gets every device seen
     * and onSuccess when the time is up. !enable stops the scan without onSuccess.
     */
    public void ScanBle(long time, boolean enable, ScanCallback scanCallback) {
        // Null when Bluetooth is off: a start request is then ignored with no callback, and a stop
        // only resets the local state.
        BluetoothLeScanner scanner = isEnable() ? mBleAdapter.getBluetoothLeScanner() : null;
        if (enable) {
            // The second caller's scanCallback is not stored; the running scan keeps reporting to
            // the first.
            if (mScanning || scanner == null) {
                return;
            }
            mScanning = true;
            this.scanCallback = scanCallback;
            // Any earlier timeout is dropped so the window counts from now; a time of 10000 fires
            // scanTimeOut 10 s after this call.
            mHandler.removeCallbacks(scanTimeOut);
            mHandler.postDelayed(scanTimeOut, time);
            // Stopping first keeps the scanner from rejecting leScanCallback as already started.
            scanner.stopScan(leScanCallback);
            scanner.startScan(leScanCallback);
        } else {
            mScanning = false;
            // Clearing scanCallback also silences results still queued on the handler.
            this.scanCallback = null;
            mHandler.removeCallbacks(scanTimeOut);
            if (scanner != null) {
                scanner.stopScan(leScanCallback);
            }
        }
    }

    /** Clears the scanning flag so that the next ScanBle(.., true, ..) starts a new scan. */
    public void setMscanning(boolean mScanning) {
        this.mScanning = mScanning;
    }

    /**
     * The callback is copied and the state reset before onSuccess, so an onSuccess that starts a
     * new scan is accepted.
     */
    private final Runnable scanTimeOut = new Runnable() {
        @Override
        public void run() {
            ScanCallback callback = scanCallback;
            mScanning = false;
            scanCallback = null;
            BluetoothLeScanner scanner = isEnable() ? mBleAdapter.getBluetoothLeScanner() : null;
            if (scanner != null) {
                scanner.stopScan(leScanCallback);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }
    };

    /**
     * Results are reposted to the main thread and checked against scanCallback there, so a result
     * queued before a stop is dropped.
     */
    private final android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanCallback != null) {
                        // The raw advertisement bytes, or null when the result has no scan record.
                        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                        scanCallback.onScanning(result.getDevice(), result.getRssi(), record);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failure is only logged: mScanning stays true until the timeout, which still calls
            // onSuccess.
            Log.e(TAG, "scan failed: " + errorCode);
        }
    };

    // ---------------------------------------------------------------- connection

    /** Starts the count of connection attempts again (before a connect the user asked for). */
    public void setRetryConnectTime(int retryConnectTime) {
        this.retryConnectTime = retryConnectTime;
    }

    /**
     * Connects to the device at address: GATT link, service discovery, notifications on. Each
     * attempt gets connectionTimeOut ms; a failed attempt is repeated up to MAX_CONNECT_TIME times
     * before onConnFailed.
     */
    public void Connect(long connectionTimeOut, String address, ConnectCallback connectCallback) {
        // Stored before the checks so that retries reuse the same parameters.
        this.connectTimeOut = connectionTimeOut;
        this.connectAddress = address;
        this.connectCallback = connectCallback;
        // A null adapter or malformed address fails at once, with no retry and no timeout.
        if (mBleAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            connectFailed();
            return;
        }
        // Any earlier link is closed first, so only one BluetoothGatt is open at a time.
        closeGatt();
        BluetoothDevice device = mBleAdapter.getRemoteDevice(address);
        mHandler.removeCallbacks(connectOutTime);
        // The timeout covers the whole chain up to connected(), including discovery and the
        // descriptor write, not just the link.
        mHandler.postDelayed(connectOutTime, connectionTimeOut);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the LE transport is requested explicitly, so a dual-mode device is not
            // reached over classic Bluetooth; autoConnect false makes this a direct attempt.
            mBleGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBleGatt = device.connectGatt(context, false, gattCallback);
        }
        // A null from connectGatt counts as a failed attempt and may be retried.
        if (mBleGatt == null) {
            connectAttemptFailed();
        }
    }

    /** Drops the link (and any connection attempt). */
    public void disConnection() {
        // Clearing the callback first means the events that follow cause neither a retry nor
        // onConnFailed.
        connectCallback = null;
        mHandler.removeCallbacks(connectOutTime);
        closeGatt();
    }

    private final Runnable connectOutTime = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "connect timed out: " + connectAddress);
            connectAttemptFailed();
        }
    };

    /**
     * Reached from the timeout, a refused or failed GATT step or a disconnect. With
     * retryConnectTime at 0, the count goes to 1, 2 and 3 with a new Connect each time, and the
     * fourth failure calls onConnFailed: four attempts in all. Without a connectCallback (after
     * connected() or disConnection()) it only closes the link, so the drop of an established
     * connection reaches no callback here.
     */
    private void connectAttemptFailed() {
        mHandler.removeCallbacks(connectOutTime);
        closeGatt();
        if (connectCallback == null) {
            return;
        }
        if (retryConnectTime < MAX_CONNECT_TIME) {
            retryConnectTime++;
            // The retry runs at once, in this call, and posts its own fresh timeout.
            Connect(connectTimeOut, connectAddress, connectCallback);
        } else {
            connectFailed();
        }
    }

    /**
     * The callback is cleared before it is called, so onConnFailed runs at most once and no retry
     * can follow it.
     */
    private void connectFailed() {
        ConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onConnFailed();
        }
    }

    /**
     * Resetting the count gives the next connect its full MAX_CONNECT_TIME retries.
     */
    private void connected() {
        mHandler.removeCallbacks(connectOutTime);
        retryConnectTime = 0;
        ConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onConnSuccess();
        }
    }

    /**
     * The fields are cleared before closing, so any event later posted for the old gatt fails the
     * gatt != mBleGatt check.
     */
    private void closeGatt() {
        BluetoothGatt gatt = mBleGatt;
        mBleGatt = null;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * After discovery: the first writable characteristic takes the commands, the first notifying
     * one has its notifications switched on.
     */
    private void setUpCharacteristics(BluetoothGatt gatt) {
        BluetoothGattCharacteristic notifyCharacteristic = null;
        writeCharacteristic = null;
        // Services and characteristics are walked in the stack's order; the first match wins, and
        // one characteristic may take both roles.
        for (BluetoothGattService service : gatt.getServices()) {
            if (GENERIC_ACCESS.equals(service.getUuid()) || GENERIC_ATTRIBUTE.equals(service.getUuid())) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = characteristic;
                }
                if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifyCharacteristic = characteristic;
                }
            }
        }
        // A device lacking either role, or refusing notifications, fails this attempt and may be
        // retried.
        if (writeCharacteristic == null || notifyCharacteristic == null
                || !gatt.setCharacteristicNotification(notifyCharacteristic, true)) {
            connectAttemptFailed();
            return;
        }
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // Without a configuration descriptor there is nothing to write, so the link counts as
        // ready at once.
        if (descriptor == null) {
            connected();
            return;
        }
        // Notify is chosen when the characteristic offers both notify and indicate.
        descriptor.setValue((notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        // True only queues the write; connected() waits for onDescriptorWrite.
        if (!gatt.writeDescriptor(descriptor)) {
            connectAttemptFailed();
        }
    }

    /**
     * Connection, discovery and descriptor events are reposted and compared with mBleGatt on the
     * main thread, because closeGatt may have replaced the link in the meantime.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mBleGatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // The result arrives in onServicesDiscovered; a refused start fails the
                        // attempt.
                        if (!gatt.discoverServices()) {
                            connectAttemptFailed();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // During setup this fails the attempt; after connected() it only closes
                        // the link, because connectCallback is then null.
                        Log.e(TAG, "disconnected, status " + status);
                        connectAttemptFailed();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mBleGatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        setUpCharacteristics(gatt);
                    } else {
                        connectAttemptFailed();
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mBleGatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected();
                    } else {
                        connectAttemptFailed();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            // Taken under the lock because write() may store a new callback from another thread;
            // pendingCmd is kept for the failure report.
            final OnWriteCallback callback;
            final String cmd;
            synchronized (BleController.this) {
                callback = pendingWrite;
                cmd = pendingCmd;
                pendingWrite = null;
            }
            // A result with no pending callback, for instance one already delivered, is dropped.
            if (callback == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(status, cmd);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // This overload reads the value from the characteristic object, which the next
            // notification may overwrite, so listeners get a copy.
            byte[] value = characteristic.getValue();
            if (value != null) {
                receive(Arrays.copyOf(value, value.length));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // This overload passes the value directly; it is still copied so that listeners get an
            // array of their own.
            receive(Arrays.copyOf(value, value.length));
        }
    };

    // ---------------------------------------------------------------- receiving

    public void RegistReciveListener(String key, OnReceiverCallback onReceiverCallback) {
        // receive() iterates the map on the main thread, so register and unregister from that
        // thread too.
        receiverCallbacks.put(key, onReceiverCallback);
    }

    public void UnregistReciveListener(String key) {
        receiverCallbacks.remove(key);
    }

    private void receive(final byte[] value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Copied before the loop so a listener may unregister itself or others inside
                // onReceiver.
                List<OnReceiverCallback> callbacks = new ArrayList<>(receiverCallbacks.values());
                for (OnReceiverCallback callback : callbacks) {
                    callback.onReceiver(value);
                }
            }
        });
    }

    // ---------------------------------------------------------------- writing

    /**
     * A command as text: a comma-separated list of decimal byte values ("74,87,84,..." for
     * JWT and its values) or plain ASCII ("JOD").
     */
    public void WriteBuffer(String cmd, OnWriteCallback onWriteCallback) {
        byte[] data;
        // Any comma selects the decimal list form: "74,87,84" gives the bytes 0x4A 0x57 0x54.
        // Values above 127 wrap through the byte cast, so "200" is sent as 0xC8.
        if (cmd.contains(",")) {
            String[] values = cmd.split(",");
            data = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                // trim allows spaces after commas; a part that is not a number throws
                // NumberFormatException before anything is sent.
                data[i] = (byte) Integer.parseInt(values[i].trim());
            }
        } else {
            // Without a comma the text's bytes are sent as they are, so "JOD" becomes three bytes.
            data = cmd.getBytes();
        }
        write(data, cmd, onWriteCallback);
    }

    /** A frame for the electrotherapy unit: ASCII command and value byte. */
    public void WriteBufferToDly(byte[] data, String cmd, OnWriteCallback onWriteCallback) {
        write(data, cmd, onWriteCallback);
    }

    /** The mode frame for the electrotherapy unit. */
    public void WriteBufferToDlyModel(byte[] data, String cmd, final OnWriteCallbackModel onWriteCallback) {
        write(data, cmd, new OnWriteCallback() {
            @Override
            public void onSuccess() {
                onWriteCallback.onSuccess();
            }

            @Override
            public void onFailed(int state, String info) {
                onWriteCallback.onFailed(state, info);
            }
        });
    }

    /** A frame for the medicine pack. */
    public void WriteBufferOfPack(byte[] data, String cmd, OnWriteCallback onWriteCallback) {
        write(data, cmd, onWriteCallback);
    }

    private void write(byte[] data, final String cmd, final OnWriteCallback onWriteCallback) {
        // Checked and used through the same locals, so the write never sees a field cleared
        // between the check and the call.
        BluetoothGatt gatt = mBleGatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (gatt == null || characteristic == null) {
            postWriteFailed(onWriteCallback, WRITE_NO_CONNECTION, cmd);
            return;
        }
        OnWriteCallback previous;
        String previousCmd;
        // Stored before writeCharacteristic so that onCharacteristicWrite, on the stack's thread,
        // finds it however soon the result comes.
        synchronized (this) {
            previous = pendingWrite;
            previousCmd = pendingCmd;
            pendingWrite = onWriteCallback;
            pendingCmd = cmd;
        }
        // The data is set on the shared characteristic object just before each write.
        characteristic.setValue(data);
        // False means the stack did not take the write. The earlier callback is put back only if
        // no other write has replaced this one, so a write still in flight keeps its result.
        if (!gatt.writeCharacteristic(characteristic)) {
            synchronized (this) {
                if (pendingWrite == onWriteCallback) {
                    pendingWrite = previous;
                    pendingCmd = previousCmd;
                }
            }
            // Posted like every other result, so onFailed reaches the caller on the main thread
            // after write returns.
            postWriteFailed(onWriteCallback, WRITE_REFUSED, cmd);
        }
    }

    private void postWriteFailed(final OnWriteCallback onWriteCallback, final int state, final String cmd) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onWriteCallback.onFailed(state, cmd);
            }
        });
    }
}
