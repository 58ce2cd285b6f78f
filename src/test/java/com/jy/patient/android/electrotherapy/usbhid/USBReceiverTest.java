/*
 * Sends the USB attach and detach broadcasts through the application context and checks the toast
 * each one produces. The main looper is idled after each send so the broadcast is delivered and
 * its toast shown before the text is read.
 */
package com.jy.patient.android.electrotherapy.usbhid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class USBReceiverTest {

    @Test
    public void plugAndUnplugShowTheMessages() {
        Context app = ApplicationProvider.getApplicationContext();
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("插入USB设备", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拔出USB设备", ShadowToast.getTextOfLatestToast());
    }
}
