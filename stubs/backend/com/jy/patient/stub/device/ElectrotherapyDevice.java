// Stand-in for the electrotherapy massager (JYC001/JYCC01), a BLE device that can't be had here.
// It answers the frames the app writes (3 ASCII letters, then a value byte) with notifications:
// JCM mode mask, JCS strength, JCT minutes, JTS 0 start / 1 pause, JRST reset, and the JOD status
// poll (total and used minutes, strength, mode, run state 0 running / 1 idle / 2 finished,
// battery 1-5). A new one advertises a JYL name and pairs with the phone that links up; once that
// phone removes the pairing it advertises its JYC001/JYCC01 name at the same address.
package com.jy.patient.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

public class ElectrotherapyDevice extends SessionDevice {
    public int strength = 1;
    public int mode;
    public int battery = 4;
    /** While new: the name it goes by once set up. */
    private String setUpName;
    private boolean paired;

    /** A device with this address and name, switched on next to the phone. */
    public static ElectrotherapyDevice place(String address, String name) {
        return new ElectrotherapyDevice(address, name);
    }

    /** A new device with this address, switched on next to the phone: newName (JYL) until set up, then name. */
    public static ElectrotherapyDevice placeNew(String address, String newName, String name) {
        ElectrotherapyDevice massager = new ElectrotherapyDevice(address, newName);
        massager.setUpName = name;
        return massager;
    }

    private ElectrotherapyDevice(String address, String name) {
        super(address, name, 5);
    }

    @Override
    protected void onLinkUp() {
        if (setUpName != null) {
            shadowOf(device).setCreatedBond(true);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            paired = true;
        }
    }

    @Override
    protected void onAdvertise() {
        if (paired && device.getBondState() == BluetoothDevice.BOND_NONE) {
            rename(setUpName);
            setUpName = null;
            paired = false;
        }
    }

    @Override
    protected void answer(String command, byte[] frame) {
        int value = frame.length > command.length() ? frame[command.length()] : -1;
        switch (command) {
            case "JOD":
                send("JOD", totalMinutes, usedMinutes, strength, mode, state, battery);
                break;
            case "JCM":
                mode = value;
                send("JCM", mode);
                break;
            case "JCS":
                strength = value;
                send("JCS", strength);
                break;
            default:
                answerSession(command, value);
        }
    }
}
