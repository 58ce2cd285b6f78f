// Stand-in for the medicine (heat) pack (JYC002/JY001D), a BLE device that can't be had here.
// It answers the frames the app writes (3 ASCII letters, then a value byte): JCT minutes, JTP
// temperature, JTS 0 start / 1 pause, JRST reset (answered as JRS), and the JOD status poll:
// total and used minutes, temperature, 0, run state (0 running, 1 idle, 2 finished), pack type
// and the number of finished sessions. While running, its clock counts used minutes on the main
// looper.
package com.jy.patient.stub.device;

public class MedicinePackDevice extends GattDevice {
    public int totalMinutes = 30;
    public int usedMinutes;
    public int temperature = 38;
    public int state = 1;
    public int packType = 1;
    public int sessions;

    /** A pack with this address and name, switched on next to the phone. */
    public static MedicinePackDevice place(String address, String name) {
        return new MedicinePackDevice(address, name);
    }

    private MedicinePackDevice(String address, String name) {
        super(address, name);
    }

    @Override
    protected void answer(String command, byte[] frame) {
        int value = frame.length > command.length() ? frame[command.length()] : -1;
        switch (command) {
            case "JOD":
                send("JOD", totalMinutes, usedMinutes, temperature, 0, state, packType, sessions);
                break;
            case "JCT":
                totalMinutes = value;
                send("JCT", totalMinutes);
                break;
            case "JTP":
                temperature = value;
                send("JTP", temperature);
                break;
            case "JTS":
                handler.removeCallbacks(clock);
                if (value == 0) {
                    if (usedMinutes >= totalMinutes) {
                        usedMinutes = 0;
                    }
                    state = 0;
                    handler.postDelayed(clock, 60000);
                } else {
                    state = 1;
                }
                send("JTS", state);
                break;
            case "JRST":
                handler.removeCallbacks(clock);
                usedMinutes = 0;
                state = 1;
                send("JRS", state);
                break;
        }
    }

    /** One minute of a running session. */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            usedMinutes++;
            if (usedMinutes >= totalMinutes) {
                state = 2;
                sessions++;
            } else {
                handler.postDelayed(this, 60000);
            }
        }
    };
}
