package com.jy.patient.bluetooth.consumption.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Results of BleController.ScanBle, called on the main thread: one onScanning per advertisement
 * received, onSuccess when the scan window has run out.
 */
public interface ScanCallback {
    void onSuccess();

    void onScanning(BluetoothDevice device, int rssi, byte[] scanRecord);
}
