/*
 * Callback pair that receives a UsbHidDevice on connection success or failure.
 */
package com.jy.patient.android.electrotherapy.usbhid;

public interface OnUsbHidDeviceListener {
    public void onUsbHidDeviceConnected(UsbHidDevice device);
    public void onUsbHidDeviceConnectFailed(UsbHidDevice device);
}
