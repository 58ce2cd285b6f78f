package com.jy.patient.bluetooth.consumption.callback;

/**
 * Result of BleController.Connect, called on the main thread.
 */
public interface ConnectCallback {
    void onConnSuccess();

    void onConnFailed();
}
