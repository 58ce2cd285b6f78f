package com.jy.patient.bluetooth.blueToothUtils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth pairing helpers.
 */
public class ClsUtils {

    /**
     * Answers a pairing request of btDevice (BluetoothDevice.setPairingConfirmation, called by
     * reflection on btClass).
     */
    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice btDevice, boolean isConfirm) throws Exception {
        Method setPairingConfirmation = btClass.getMethod("setPairingConfirmation", boolean.class);
        return (Boolean) setPairingConfirmation.invoke(btDevice, isConfirm);
    }
}
