package com.jy.patient.bluetooth.consumption.callback;

/**
 * One notification packet from the device: value[0..2] the command name, value[3..] the payload.
 */
public interface OnReceiverCallback {
    void onReceiver(byte[] value);
}
