package com.jy.patient.android.electrotherapy.usbhid;

import android.hardware.usb.UsbDevice;

/**
 * The USB HID device reported to OnUsbHidDeviceListener when a connection succeeds or fails.
 */
public class UsbHidDevice {
    private UsbDevice usbDevice;

    public UsbHidDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }
}
