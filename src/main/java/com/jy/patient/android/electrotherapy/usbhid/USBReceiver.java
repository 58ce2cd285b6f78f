/*
 * Broadcast receiver for USB attach and detach broadcasts. It shows a short toast for each one and
 * passes the new state to an optional listener as a boolean.
 */
package com.jy.patient.android.electrotherapy.usbhid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

public class USBReceiver extends BroadcastReceiver {
    /**
     * Optional; each callback is skipped while this is null.
     */
    public UsbReceiverListener listener;

    public UsbReceiverListener getListener() {
        return listener;
    }

    public void setListener(UsbReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice USBdevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            String action = intent.getAction();
            // Only the attach and detach actions are handled; any other action falls through with
            // no toast and no callback.
            switch (action){
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    Toast.makeText(context, "插入USB设备", Toast.LENGTH_SHORT).show();
                    if (getListener() != null){
                        getListener().isDeviceAttached(true);
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    Toast.makeText(context, "拔出USB设备", Toast.LENGTH_SHORT).show();
                    if (getListener() != null){
                        getListener().isDeviceAttached(false);
                    }
                    break;
            }
    }

    public interface UsbReceiverListener{
        /**
         * Receives true after an attach broadcast and false after a detach.
         */
        void isDeviceAttached(boolean isPlug);
    }
}
