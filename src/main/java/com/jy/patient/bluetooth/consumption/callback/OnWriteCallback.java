package com.jy.patient.bluetooth.consumption.callback;

/**
 * Result of one write to the device, called on the main thread.
 */
public interface OnWriteCallback {
    void onSuccess();

    void onFailed(int state, String info);
}
