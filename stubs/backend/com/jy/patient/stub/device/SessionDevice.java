// Common part of the stand-ins for the electrotherapy massager and the medicine pack: a session of
// set minutes (JCT) that JTS 0 starts and JTS 1 pauses and JRST resets (answered as JRS), with run
// state 0 running, 1 idle, 2 finished. While running, its clock counts used minutes on the main
// looper.
package com.jy.patient.stub.device;

public abstract class SessionDevice extends GattDevice {
    public int totalMinutes;
    public int usedMinutes;
    public int state = 1;

    protected SessionDevice(String address, String name, int totalMinutes) {
        super(address, name);
        this.totalMinutes = totalMinutes;
    }

    /** Answers a JCT, JTS or JRST frame with this value byte. */
    protected void answerSession(String command, int value) {
        switch (command) {
            case "JCT":
                totalMinutes = value;
                send("JCT", totalMinutes);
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

    /** A session ran to its end. */
    protected void onFinished() {
    }

    /** One minute of a running session. */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            usedMinutes++;
            if (usedMinutes >= totalMinutes) {
                state = 2;
                onFinished();
            } else {
                handler.postDelayed(this, 60000);
            }
        }
    };
}
