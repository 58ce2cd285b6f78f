// Stand-in for the electrotherapy massager (JYC001/JYCC01), a BLE device that can't be had here.
// It answers the frames the app writes (3 ASCII letters, then a value byte) with notifications:
// JCM mode mask, JCS strength, JCT minutes, JTS 0 start / 1 pause, JRST reset, and the JOD status
// poll (total and used minutes, strength, mode, run state 0 running / 1 idle / 2 finished,
// battery 1-5).
package com.jy.patient.stub.device;

public class ElectrotherapyDevice extends SessionDevice {
    public int strength = 1;
    public int mode;
    public int battery = 4;

    /** A device with this address and name, switched on next to the phone. */
    public static ElectrotherapyDevice place(String address, String name) {
        return new ElectrotherapyDevice(address, name);
    }

    private ElectrotherapyDevice(String address, String name) {
        super(address, name, 5);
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
