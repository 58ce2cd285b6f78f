// Stand-in for the medicine (heat) pack (JYC002/JY001D), a BLE device that can't be had here.
// It answers the frames the app writes (3 ASCII letters, then a value byte): JCT minutes, JTP
// temperature, JTS 0 start / 1 pause, JRST reset (answered as JRS), and the JOD status poll:
// total and used minutes, temperature, 0, run state (0 running, 1 idle, 2 finished), pack type
// and the number of finished sessions.
package com.jy.patient.stub.device;

public class MedicinePackDevice extends SessionDevice {
    public int temperature = 38;
    public int packType = 1;
    public int sessions;

    /** A pack with this address and name, switched on next to the phone. */
    public static MedicinePackDevice place(String address, String name) {
        return new MedicinePackDevice(address, name);
    }

    private MedicinePackDevice(String address, String name) {
        super(address, name, 30);
    }

    @Override
    protected void answer(String command, byte[] frame) {
        int value = frame.length > command.length() ? frame[command.length()] : -1;
        switch (command) {
            case "JOD":
                send("JOD", totalMinutes, usedMinutes, temperature, 0, state, packType, sessions);
                break;
            case "JTP":
                temperature = value;
                send("JTP", temperature);
                break;
            default:
                answerSession(command, value);
        }
    }

    @Override
    protected void onFinished() {
        sessions++;
    }
}
